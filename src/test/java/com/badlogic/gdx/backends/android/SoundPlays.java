package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.IntArray;

/** Counts a sound's plays by the streams that the backend keeps for it (at most 8). */
public class SoundPlays {
	/** The plays since the last call. */
	public static int take(Sound sound) {
		IntArray streams = ((AndroidSound) sound).streamIds;
		int plays = streams.size;
		streams.clear();
		return plays;
	}
}
