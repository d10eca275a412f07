/*
 * Runs a repeating daemon timer that calls the current listener every period seconds, starting one
 * period after construction, until stop cancels it. The volatile listener is read once per tick
 * into a local, so it can be swapped or cleared from another thread between ticks.
 */
package com.smart.sport;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器：创建即开始，每 period 秒在定时器线程（非主线程）回调一次 onTimeFlip，stop() 后停止。
 */
public class ScheduleRun {

	private Timer timer = new Timer(true);
	private volatile ScheduleRunListener scheduleRunListener = null;

	public ScheduleRun(int period) {
		long millis = period * 1000L;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ScheduleRunListener listener = scheduleRunListener;
				if (listener != null) {
					listener.onTimeFlip();
				}
			}
		}, millis, millis);
	}

	public void setScheduleRunListener(ScheduleRunListener scheduleRunListener) {
		this.scheduleRunListener = scheduleRunListener;
	}

	public void stop() {
		timer.cancel();
	}

	public static class ScheduleRunListener {
		public void onTimeFlip() {
		}
	}
}
