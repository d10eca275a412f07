package com.smart.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：运动中每秒一次 GPS 定位，把每个位置交给当前设置的监听器。
 */
public class BaiduLocationHelper {

	private static BaiduLocationHelper baiduLocationHelper = null;

	private LocationClient locationClient = null;
	private BaiduLocationListener baiduLocationListener = null;

	public static BaiduLocationHelper getInstance() {
		if (baiduLocationHelper == null) {
			baiduLocationHelper = new BaiduLocationHelper();
		}
		return baiduLocationHelper;
	}

	/**
	 * 开始定位；已在定位时不重复开始
	 */
	public void initLocation(Context context) {
		if (locationClient == null) {
			locationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setScanSpan(1000);
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					if (baiduLocationListener != null) {
						baiduLocationListener.onReceiveLocation(location);
					}
				}
			});
		}
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	public void setBaiduLocationListener(BaiduLocationListener baiduLocationListener) {
		this.baiduLocationListener = baiduLocationListener;
	}

	/**
	 * 停止定位
	 */
	public void onDestory() {
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
	}

	public static class BaiduLocationListener {
		public void onReceiveLocation(BDLocation location) {
		}
	}
}
