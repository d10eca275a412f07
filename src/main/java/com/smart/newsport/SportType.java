/*
 * Integer codes 1 to 3 distinguishing free, distance and timed exercise.
 */
package com.smart.newsport;

/**
 * 锻炼类型
 *
 */
public class SportType {
	
	public final static int FREE_RUN = 1; // 自由锻炼
	public final static int DISTANCE_RUN = 2; //  距离锻炼
	public final static int TIMING_RUN = 3; // 时间锻炼
}
