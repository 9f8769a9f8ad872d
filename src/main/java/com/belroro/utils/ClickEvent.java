package com.belroro.utils;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * event fired by a button when it is clicked
 * */
public class ClickEvent extends Event {}
