package com.smart.newsportting;

/** 运动状态值 */
public class SportState {
	
	/** 是否正在进行运动 */
	public static boolean is_sport_now = false;
	
}
