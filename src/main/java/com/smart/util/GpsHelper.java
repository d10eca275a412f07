package com.smart.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.smart.base.CommonDialogWithTitle;
import com.smart.newsport.SportDialogListener;

/**
 * GPS 是否打开；室外运动开始前检查 GPS
 */
public class GpsHelper {

	private static GpsHelper gpsHelper = null;

	public static GpsHelper getInstance() {
		if (gpsHelper == null) {
			gpsHelper = new GpsHelper();
		}
		return gpsHelper;
	}

	public boolean isOPen(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * GPS 已打开返回 true。未打开返回 false，showDialog 时弹框：“开启GPS”打开系统定位设置，
	 * “继续运动”不开 GPS 接着走 listener.onNext_or_cancel()
	 */
	public boolean checkGpsOpened(final Context context, boolean showDialog, final SportDialogListener listener) {
		boolean opened = isOPen(context);
		if (!opened && showDialog) {
			final CommonDialogWithTitle dialog = new CommonDialogWithTitle(context);
			dialog.show();
			dialog.setTitleText("GPS未开启");
			dialog.setContent("室外运动需要开启GPS记录轨迹和距离，是否现在开启？");
			dialog.setLeftBtnText("继续运动");
			dialog.setRightBtnText("开启GPS");
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null)
						listener.onNext_or_cancel();
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			});
		}
		return opened;
	}
}
