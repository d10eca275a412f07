package com.smart.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器：手机朝向（方位角，度）变化超过 1 度时通知监听器，地图随之旋转。
 */
public class MyOrientaionListener implements SensorEventListener {

	private Context context = null;
	private SensorManager sensorManager = null;
	private float lastX = 0;
	private OnOrientationListener onOrientationListener = null;

	public MyOrientaionListener(Context context) {
		this.context = context;
	}

	/**
	 * 开始监听；重复调用时同一监听器只注册一次
	 */
	@SuppressWarnings("deprecation")
	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			float x = event.values[0];
			if (Math.abs(x - lastX) > 1.0 && onOrientationListener != null) {
				onOrientationListener.onOrientationChanged(x);
			}
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
		this.onOrientationListener = onOrientationListener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
