/*
 * Shows a bound device's stored details by looking them up by the MAC address passed in the
 * intent. It can unbind the device or report whether newer firmware exists. Unbind and
 * update-check replies are posted to a main-looper handler and parsed there by message code.
 * Broadcasts refresh the details, hide the new-firmware flag, or show the version received after a
 * firmware update. The version from the update check is kept in a field so it can be shown later.
 */
package com.smart.system;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialog;
import com.smart.base.CommonTitleView;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleNewHelper;
import com.smart.dev.DevInfo;
import com.smart.dev.DevNetHelper;
import com.smart.util.BroadcastUtil;
import com.smart.util.Constant;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.view.IwyProgress;
import com.welreza.net.NetStatus;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DeviceInfoActivity extends BaseActivitiy {

	private ImageView dev_imageView = null;
	private CustomFontTextView devNameTextView = null;
	private CustomFontTextView device_sn_TextView = null;
	private CustomFontTextView versionTextView = null;
	private ImageView newFlagImageView = null;

	/**
	 * Taken from the intent; it is the DevInfo lookup key, the value sent with the firmware-check
	 * broadcast, and one of the values matched against incoming broadcasts.
	 */
	private String mac = null;
	private String deviceName = null;
	private String dev_sn = null;
	private String dev_version = null;

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.unbind_textview:
				unBoundDevice();
				break;
			// A tap on the version row only broadcasts a firmware-check request carrying the MAC,
			// and only when a network connection is present.
			case R.id.firwall_version_layout:
				if (NetStatus.checkNetWorkStatus(context)) {
					BroadcastUtil.sendBroadcast(
							"LD_AIMERcheckDfuUpdate", mac);
				} else {
					ToastHelper.makeText(context, "请检查网络连接");
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Codes 0 and 1 come from the unbind callbacks, 2 closes the screen after a successful unbind,
	 * and 3 carries the update-check reply.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9999998:
				// The progress dialog is dismissed here and in cases 0 and 1, so error paths do
				// not leave it on screen.
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context,
						getResources().getString(R.string.net_error));
				break;
			case 0:
				IwyProgress.getInstance().dismissProgress();
				String unBindResult = String.valueOf(msg.obj);
				parseUnBindResult(unBindResult);
				break;
			case 1:
				IwyProgress.getInstance().dismissProgress();
				ToastHelper.makeText(context, "解除绑定失败");
				break;
			case 2:
				finish();
				break;
			case 3:
				String updateResult = String.valueOf(msg.obj);
				ILog.e("--updateResult--: " + updateResult);
				parseUpdateResult(updateResult);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Limits checkUpdate to one request per activity instance, even though initData runs again on
	 * every update-info broadcast.
	 */
	int count = 0;
	/**
	 * Latest firmware version from a successful update check; onDfuSuccess displays it.
	 */
	private String version = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.device_inof_activity_view);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getIntentData() {
		mac = getIntent().getStringExtra("mac");
	}

	@Override
	protected void initTitle() {
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
		titleView.setCenterTitleText("设备信息");
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		dev_imageView = (ImageView) findViewById(R.id.imageview);
		devNameTextView = (CustomFontTextView) findViewById(R.id.dev_name_textview);
		device_sn_TextView = (CustomFontTextView) findViewById(R.id.sn_textview);
		versionTextView = (CustomFontTextView) findViewById(R.id.firwall_version_textview);
		newFlagImageView = (ImageView) findViewById(R.id.new_flag_imageview);
		initData();
	}

	private void initData() {
		// With no stored record the views keep their layout defaults and no update check is made.
		DevInfo info = DevInfo.getDevInfo(mac);
		if (info == null)
			return;

		deviceName = info.getAlias();
		dev_sn = info.getDevice_sn();
		dev_version = info.getDevice_version();

		// The device-specific image is used only when the alias contains "LD"; a null or empty
		// alias gets the generic image.
		if (TextUtils.isEmpty(deviceName) || !deviceName.contains("LD")) {
			dev_imageView
					.setImageResource(R.drawable.device_info_other);
		} else {
			dev_imageView
					.setImageResource(R.drawable.device_info_neiyi_ld);
		}
		devNameTextView.setText(deviceName);
		versionTextView.setText(TextUtils.isEmpty(dev_version) ? "未知"
				: dev_version);
		device_sn_TextView.setText(dev_sn);
		checkUpdate();
	}

	@Override
	protected void initListener() {
		ArrayList<Integer> viewIdList = new ArrayList<Integer>();
		viewIdList.add(R.id.firwall_version_layout);
		viewIdList.add(R.id.unbind_textview);
		for (Integer viewId : viewIdList) {
			View view = findViewById(viewId);
			view.setOnClickListener(listener);
		}
	}

	/** 设备解绑 */
	private void unBoundDevice() {
		// The dialog is shown before its text and buttons are set; the left button unbinds and the
		// right one only closes the dialog.
		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		dialog.setContent("解除绑定后，您的设备可能会被其他用户绑定！");
		dialog.setLeftBtnText("继续解绑");
		dialog.setRightBtnText("暂不解绑");
		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unBinidDev();
				dialog.dismiss();
			}
		});
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void unBinidDev() {
		IwyProgress.getInstance().showProgress(context, "设备解绑中...");
		// Both callbacks are turned into handler messages, so parsing and UI work happen on the
		// main looper.
		DevNetHelper.getInstance().unBinding(dev_sn,
				new DevNetHelper.DevNetRequsetListner() {
					@Override
					public void onResult(String response) {
						handler.obtainMessage(0, response).sendToTarget();
					}

					@Override
					public void onFailed() {
						handler.sendEmptyMessage(1);
					}
				});
	}

	/**
	 * Success needs responseCode 200 and result 1 or 2. It disconnects BLE, deletes the stored
	 * record, broadcasts the unbind and closes the screen 500 ms later via what 2. Result -50 only
	 * broadcasts token expiry, and anything else shows the failure toast.
	 */
	private void parseUnBindResult(String unBindResult) {
		try {
			JSONObject jsonObj = new JSONObject(unBindResult);
			int responseCode = jsonObj.getInt("responseCode");
			if (200 == responseCode) {
				int result = jsonObj.getInt("result");
				switch (result) {
				case -50:
					BroadcastUtil
							.sendBroadcast("LD_AIMERtokenExpired");
					break;
				case 1:
				case 2:
					ToastHelper.makeText(context, "解除绑定成功");
					BleNewHelper.getInstance().disConnect();
					DevInfo.delete(mac);
					BroadcastUtil.sendBroadcast("LD_AIMERunboundBleDevice");
					handler.sendEmptyMessageDelayed(2, 500);
					break;
				default:
					handler.sendEmptyMessage(1);
					break;
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Skipped when the version is empty, so a device with no stored version never gets the
	 * new-firmware flag.
	 */
	private void checkUpdate() {
		if (!TextUtils.isEmpty(dev_version) && count <= 0) {
			count++;
			HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", PrefUtil.getUid());
			params.put("device_version", dev_version);
			params.put("device_sn", dev_sn);
			NetHelper2.getInstance().sendRequest(context, params, handler, 3,
					Constant.BLE_DFU_FILE_UPDATE_URLS);
		}
	}

	/**
	 * Only responseCode 200 with result 1 shows the new-firmware flag; the version string is
	 * stored only when present and non-null.
	 */
	private void parseUpdateResult(String updateResult) {
		try {
			JSONObject jsonObject = new JSONObject(updateResult);
			int resposeCode = jsonObject.getInt("responseCode");
			if (200 == resposeCode) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 1:
					newFlagImageView.setVisibility(View.VISIBLE);
					if (!jsonObject.isNull("version")) {
						version = jsonObject.getString("version");
					}
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each dot-separated part is padded to two digits and the parts are joined. For example,
	 * "1.2.10" becomes "01"+"02"+"10" = "010210", and a version without dots is shown as is.
	 */
	private void onDfuSuccess() {
		if (!TextUtils.isEmpty(version)) {
			StringBuilder vbuilder = new StringBuilder();
			if (version.contains(".")) {
				String[] data = version.split("\\.");
				for (String single_data : data) {
					if (1 == single_data.length()) {
						single_data = "0" + single_data;
					}
					vbuilder.append(single_data);
				}
			} else {
				vbuilder.append(version);
			}
			String new_dev_version = vbuilder.toString();

			versionTextView.setText(TextUtils.isEmpty(new_dev_version) ? "未知" : new_dev_version);
		}
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERlatestFirwallVersion");
		list.add("LD_AIMERupdateBleInfo");
		list.add("LD_AIMERbatteryLevel");
		list.add("LD_AIMERdfuSuccess");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("LD_AIMERlatestFirwallVersion".equals(action)) {
			String value = intent.getStringExtra("value");
			// The flag is hidden only when the broadcast value matches this screen's MAC or alias,
			// so broadcasts about other devices are ignored.
			if (value != null && (value.equals(mac) || value.equals(deviceName))) {
				ToastHelper.makeText(context, "当前版本已是最新版");
				newFlagImageView.setVisibility(View.INVISIBLE);
			}
		} else if ("LD_AIMERupdateBleInfo".equals(action)) {
			initData();
		} else if ("LD_AIMERdfuSuccess".equals(action)) {
			onDfuSuccess();
		}
	}
}
