package com.belroro.utils;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * some methods that commonly be used
 * */
public class Utils {
	
	public static Random random = new Random();
	
	/**
	 * 这里只判断方形的相交情况
	 * @param rect1_LeftUp 矩形1左上角的坐标
	 * @param rect1_RightDown 矩形1右下角的坐标 
	 * @param rect2_LeftUp 矩形2左上角的坐标
	 * @param rect2_RightDown 矩形2右下角的坐标
	 * @return 两个矩形是否相交
	 */
	public static boolean isCollision(Vector2 rect1_LeftUp, Vector2 rect1_RightDown, Vector2 rect2_LeftUp, Vector2 rect2_RightDown){
		// Assumes y grows upward. m is the overlap's left-up corner and n its right-down corner.
		Vector2 m = new Vector2(Math.max(rect1_LeftUp.x, rect2_LeftUp.x), Math.min(rect1_LeftUp.y, rect2_LeftUp.y));
		Vector2 n = new Vector2(Math.min(rect1_RightDown.x, rect2_RightDown.x), Math.max(rect1_RightDown.y, rect2_RightDown.y));
		// Strict comparisons mean rectangles that only touch at an edge do not collide. e.g.
		// (0,10)-(10,0) and (5,15)-(15,5) give m=(5,10), n=(10,5), which is true.
		return (m.x < n.x && m.y > n.y);
	}
	
}
