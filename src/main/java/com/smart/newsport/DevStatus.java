/*
 * Int codes for peripheral and heart-rate states, from adding and connecting a device to receiving
 * data, battery changes and heart-rate checks. Code that switches on a status compares it against
 * these constants.
 */
package com.smart.newsport;

public class DevStatus {
	public static final int ON_CLICK_TO_ADD_DEV = 10001; //点击添加外设
	public static final int ON_RECIEVE_HR = 10002; //接收数据
	public static final int ON_BATTERY_LEVEL_CHG = 10003; //电池剩余容量发生变化
	public static final int ON_CLICK_TO_CONNECT = 10004; //点击链接设备
	public static final int ON_FAILED_TO_CONNECT = 10005; //连接设备失败
	public static final int ON_CONNECTTING = 10006; //连接中
	public static final int ON_CLICK_TO_CHECK_HR = 10007; //去检测心率
	public static final int ON_CLICK_TO_RE_CHECK_HR = 10008; //重新检测心率
	public static final int ON_CHECKING_HR = 10009; //检测心率中
	/**
	 * This code has six digits, unlike the others in the 10001–10009 run, so it falls outside any
	 * range test over that run.
	 */
	public static final int ON_FAILED_TO_CHECK_HR = 100010; //检测心率失败
	
}
