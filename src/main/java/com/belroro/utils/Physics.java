package com.belroro.utils;

/**
 * 匀加速直线运动的运动描述
 */
public class Physics {
	
	/**
	 * 描述: vt => 用于计算匀加速直线运动中的末速度;
	 * @param vo 初速度;
	 * @param a  加速度;
	 * @param t  时间;
	 * @return   末速度;
	 */
	public static float v(float vo, float a, float t){
		// e.g. vo=2, a=3, t=4 gives 14.
		return vo + a * t;
	}
	
	/**
	 * 描述:  s => 用于计算匀加速直线运动中的位移;
	 * @param vo 初速度;
	 * @param a  加速度;
	 * @param t  时间;
	 * @return   位移;
	 */
	public static float s(float vo, float a, float t){
		// e.g. vo=2, a=3, t=4 gives 8 + 24 = 32.
		return vo * t + 0.5f * a * t * t;
	}

	/**
	 * 由于没有加速度，所以只能以匀速计算其位移
	 * @param v 速度
	 * @param t 时间
	 * @return path
	 */
	public static float s(float v, float t) {
		return v * t;
	}

	/**
	 * 
	 * @param vo 初速度
	 * @param vt 末速度
	 * @param a 加速度
	 * @return the time use for vo to vt
	 */
	public static float t(float vo, float vt, float a) {
		// With a equal to 0 the float division gives infinity, or NaN if vt equals vo.
		return (vt - vo) / a;
	}

	
}
