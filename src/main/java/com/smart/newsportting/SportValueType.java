/*
 * Integer codes naming the kinds of sport value: time, distance, pace, pitch and heart rate.
 */
package com.smart.newsportting;

/** 运动数值类型 */
public class SportValueType {

    /** 时间 */
    public static final int TIME = 1;
    /** 路程 */
    public static final int DISTANCE = 2;
    /** 配速 */
    public static final int PACE = 3;
    public static final int PITCH = 4;
    /** 心率 */
    public static final int HEART_RATE = 5;
        
}
