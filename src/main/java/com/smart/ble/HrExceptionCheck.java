/*
 * Watches the heart-rate stream for stuck values or gaps and broadcasts when it looks abnormal or
 * recovers. onReceiveHr counts zero or repeated readings and stamps the arrival time. A worker
 * started by the private constructor wakes every second and, while isConnectting is set, checks
 * both against the limits. Any reading, even 0, sets that flag through onConnected; onDisconnect
 * clears it.
 */
package com.smart.ble;

import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.utils.lib.ss.common.ThreadPool;

/**
 * 心率检测模块
 */
public class  HrExceptionCheck{
	
	private static HrExceptionCheck hrExceptionCheck = null;
	
	public static HrExceptionCheck getInstance() {
		if( hrExceptionCheck == null ) {
			hrExceptionCheck = new HrExceptionCheck();
		}
		return hrExceptionCheck;
	}
	
	private final static  int MAX_EXCEPTION_HR_COUNT= 40;//心率出现异常的最大次数
	private final static int MAX_HR_TIME_INTERVAL = 40 * 1000;//心率无数据的最大时间间隔;
	
	private volatile boolean isConnectting;//是否处于"正在连接"
	private int exceptHrCount = 0;//心率出现异常的次数
	private int lastHr = 0;//上一个心率值
	private long lastHrTime = 0;//上一次接收心率数据的时间
	
	public static boolean ON_SPORT_PAGE = false;//是否处于正在运动界面
	private int tipCount = 0;//提示次数
	public synchronized void onReceiveHr(int heartRate) {
		// Example: readings 72, 72, 0 add 2 to the count. A following 75 is new and non-zero, so
		// the count resets and a recovery broadcast goes out.
		if (heartRate == 0 || lastHr == heartRate) {
			exceptHrCount++;
		}
		if(lastHr != heartRate && heartRate != 0) {
			//心率恢复正常
			if( tipCount >= 0 ) {
				BroadcastUtil.sendBroadcast( "LD_AIMERhrCheckNormal");
			}
			exceptHrCount = 0;
			tipCount = 0;
		}
		lastHr = heartRate;
		lastHrTime = System.currentTimeMillis();
		
		onConnected();
	}

	/**
	 * 心率是否正常
	 * @return true-正常，false-卡顿
	 */
	public synchronized boolean isHrReceivingNormal() {
		// True only when data arrived within the last 2500 ms.
		return (System.currentTimeMillis() - lastHrTime < 2500);
	}
	
	public boolean isConnectting() {
		return isConnectting;
	}

	public synchronized void onConnected() {
		
		isConnectting = true;
		lastHrTime = System.currentTimeMillis();
		tipCount = 0;
		
	}
	
	public synchronized void clear() {
		tipCount = 0;
	}
	public void onDisconnect(){
		isConnectting = false;
	}

	private synchronized void onIsConnectting(){
		
		long now = System.currentTimeMillis();
		long timeInterval = now-lastHrTime;
		// Fires on 40 bad readings or on more than 40 s since the last data or the last reset.
		if (exceptHrCount >= MAX_EXCEPTION_HR_COUNT || timeInterval > MAX_HR_TIME_INTERVAL) {
			//弹出异常框
			BroadcastUtil.sendBroadcast( "LD_AIMERhrCheckException");
			ILog.e("-------心率检测异常--------");
			if( ON_SPORT_PAGE ) {
				tipCount ++;
			}
			exceptHrCount = 0;
			// Both counters restart after a broadcast, so the next one needs another 40 bad
			// readings or 40 s.
			lastHrTime = System.currentTimeMillis();
		}
	}
	
	private HrExceptionCheck() {
		isConnectting = false;
		startHrCheckThread();
	}
	
	private void startHrCheckThread(){
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				while(true){
					try {
						Thread.sleep(1000);
						if(isConnectting){
							onIsConnectting();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
