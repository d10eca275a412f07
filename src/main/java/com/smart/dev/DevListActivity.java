/*
 * Shows the user's bound Bluetooth devices in a list and lets a tap connect or disconnect one. The
 * list starts from the locally stored DevInfo records and is replaced once the server's device
 * list arrives through the handler. It is reloaded from local storage on restart. Each DevInfo
 * carries a state (0 not connected, 1 connecting, 2 connected), which taps, connect attempts and
 * the two BLE broadcasts change. Every such change is followed by message 0, which refreshes the
 * adapter on the main thread; the adapter shares the list field, so edits to it appear only after
 * that refresh.
 */
package com.smart.dev;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aimer.sport.R;
import com.alibaba.fastjson.JSON;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CommonTitleView;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleStatusHelper;
import com.smart.emptyview.Pattern1EmptyView;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 设备列表
 */
public class DevListActivity extends BaseActivitiy {
	private ListView listView = null;
	private ArrayList<DevInfo> list = new ArrayList<DevInfo>();
	private DevListAdapter adapter = null;
	/**
	 * Scratch copy of DevInfo.getStateMap(), refilled on each server reply so connection states
	 * can be carried over by MAC to the freshly parsed devices.
	 */
	private HashMap<String, Integer> state_map = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; initTitle and initViews, which this class never
		// calls itself, look up their views in it.
		setContentView(R.layout.dev_list_activity_view);
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().add(8, this);
		// Starts the server fetch; when the answer comes, it replaces whatever the list holds at
		// that moment.
		getData();
	}

	@Override
	protected void initTitle() {
		CommonTitleView commonTitleView = (CommonTitleView) findViewById(R.id.title_view);
		commonTitleView.setLeftBtnBackgroud(R.drawable.title_close_selector);
		commonTitleView.setCenterTitleText("我的设备");
		commonTitleView.setRightBtnText("添加设备");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}

			@Override
			public void onRightBtnClick() {
				startActivity(new Intent(context, SelectDevActivity.class));
			}
		});
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		list.addAll(DevInfo.getDevInfos());
		adapter = new DevListAdapter(context, list);
		listView.setAdapter(adapter);
		addEmptyView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clamps the position into 0..size-1 before indexing, e.g. size 3 and position 5
				// gives 2; taps on an empty list do nothing.
				int size = list.size();
				if (size != 0) {
					if (position >= size) {
						position = size - 1;
					}
					position = position < 0 ? 0 : position;
					DevInfo devInfo = list.get(position);
					onItemClicked(devInfo);
				}
			}
		});
	}

	private void addData() {
		list.clear();
		list.addAll(DevInfo.getDevInfos());
		adapter.notifyDataSetChanged();
	}

	/**
	 * State 2 disconnects at once and marks the row 0; states 0 and 1 go through the Bluetooth
	 * check in onStart2Connect; any other state is ignored.
	 */
	private void onItemClicked(DevInfo devInfo) {
		int state = devInfo.getState();
		if (2 == state) {
			// 断开连接
			BleNewHelper.getInstance().disConnect();
			devInfo.setState(0);
			handler.sendEmptyMessage(0);
		} else if (0 == state
				|| 1 == state) {
			onStart2Connect(devInfo);
		}
	}

	/**
	 * Device chosen by the last connect attempt, kept so onActivityResult can retry it after
	 * Bluetooth has been switched on.
	 */
	private DevInfo to_connect_smartDevice = null;

	private void onStart2Connect(DevInfo devInfo) {
		to_connect_smartDevice = devInfo;
		boolean ble_enabled = BleStatusHelper.getInstance().isBleEnabled(
				context);
		// When Bluetooth is off, no connect happens now; the dialog's right button asks to open
		// Bluetooth, and the connect is retried from onActivityResult.
		if (!ble_enabled) {
			final CommonDialogWithTitle dialog = new CommonDialogWithTitle(
					context);
			dialog.show();
			dialog.setTitle("温馨提示");
			dialog.setContent("只有“开启蓝牙”才能搜索到您的设备，是否现在打开蓝牙");
			dialog.setLeftBtnText("稍后再说");
			dialog.setRightBtnText("开启蓝牙");
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					BleStatusHelper.getInstance().openBle(context);
				}
			});
		} else {
			// 可以进行连接
			connect2Dev(devInfo);
		}
	}

	private void connect2Dev(DevInfo devInfo) {
		String address = devInfo.getDevice_mac();
		if (!TextUtils.isEmpty(address)) {
			// Every row is reset to 0 first so at most one row shows the connecting progress bar;
			// only the chosen device is then set to 1.
			for (DevInfo device : list) {
				device.setState(0);
			}
			BleNewHelper.getInstance().startNewConnect(context, address);
			devInfo.setState(1);
			handler.sendEmptyMessage(0);
		} else {
			ToastHelper.makeText(context, "设备地址不正确");
		}
	}

	/**
	 * Runs on the main looper, so replies and state changes can safely reach the adapter here;
	 * code 0 just refreshes the rows, code 1 carries a server reply in msg.obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				String get_user_dev_result = String.valueOf(msg.obj);
				ILog.e("--get_user_dev_result--: " + get_user_dev_result);
				parseGetUserDevResult(get_user_dev_result);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Marks as connected (state 2) every row whose MAC equals the address the BLE helper reports
	 * as the current device.
	 */
	private void onConnected() {
		String mac = BleNewHelper.getInstance().getCurrent_dev_address();
		for (DevInfo devInfo : list) {
			String devMac = devInfo.getDevice_mac();
			if (mac.equals(devMac)) {
				devInfo.setState(2);
			}
		}
		handler.sendEmptyMessage(0);
	}

	private void onDisConnected() {
		String disconnectMac = BleNewHelper.getInstance()
				.getCurrent_disconnected_dev_address();
		for (DevInfo devInfo : list) {
			String mac = devInfo.getDevice_mac();
			if (mac != null && mac.equals(disconnectMac)) {
				devInfo.setState(0);
			}
		}
		handler.sendEmptyMessage(0);
	}

	/**
	 * Adds the empty view only once: it is placed in the ListView's parent, and the ListView shows
	 * it whenever the list is empty.
	 */
	private void addEmptyView() {
		View view = listView.getEmptyView();
		if (null == view) {
			Pattern1EmptyView nullView = new Pattern1EmptyView(context);
			nullView.setText("您还未绑定设备，点击右上角“添加设备”就能绑定啦！");
			nullView.setImageResource(R.drawable.empty_dev_icon);
			((ViewGroup) listView.getParent()).addView(nullView);
			listView.setEmptyView(nullView);
		}
	}

	// ***********************************************************************************************
	// 以下网络部分代码
	private void getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		// The handler and code 1 tie this request to case 1 of handleMessage, which parses the
		// reply.
		NetHelper2.getInstance().sendRequest(context, params, handler, 1,
				new String[] { "https://api.example/index.php/device/devices/getUserDeivces" });
	}

	/**
	 * With responseCode 200, result 0 empties the list and result 1 replaces it with the server's
	 * devices after copying any known state over by MAC, so a device already connected still shows
	 * state 2. Other codes or results change nothing, and a parse error is printed and leaves the
	 * list as it was.
	 */
	private void parseGetUserDevResult(String get_user_dev_result) {
		try {
			JSONObject jsonObject = new JSONObject(get_user_dev_result);
			int resposeCode = jsonObject.getInt("responseCode");
			if (200 == resposeCode) {
				int result = jsonObject.getInt("result");
				switch (result) {
				case 0:
					// 未绑定设备
					list.clear();
					adapter.notifyDataSetChanged();
					break;
				case 1:
					// 已绑定设备
					JSONArray jsonArray = jsonObject.getJSONArray("devices");
					List<DevInfo> dev_list = JSON.parseArray(
							jsonArray.toString(), DevInfo.class);
					state_map.clear();
					state_map.putAll(DevInfo.getStateMap());
					for (DevInfo device : dev_list) {
						String address = device.getDevice_mac();
						if (!TextUtils.isEmpty(address)
								&& state_map.containsKey(address)) {
							int state = state_map.get(address);
							device.setState(state);
						}
					}
					// The merged list, states included, is written to local storage before it is
					// shown.
					DevInfo.save(dev_list);
					list.clear();
					list.addAll(dev_list);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 12048:
			// 开启蓝牙
			boolean ble_opened = BleStatusHelper.getInstance().isBleOpened(
					context);
			// Retries only if Bluetooth is now on and a device was picked earlier; otherwise
			// nothing happens.
			if (ble_opened && null != to_connect_smartDevice) {
				connect2Dev(to_connect_smartDevice);
			}
			break;
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from local storage on return to this screen, e.g. after adding a device through
		// SelectDevActivity.
		addData();
	}

	@Override
	protected ArrayList<String> addBroadCastAction() {
		// The two BLE state actions this screen listens for; onBroadCastReceive dispatches on the
		// same strings. This local list shadows the device list field.
		ArrayList<String> list = new ArrayList<String>();
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleStateDisconnected");
		return list;
	}

	@Override
	protected void onBroadCastReceive(Context context, Intent intent) {
		if (null != intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if ("LD_AIMERbleStateConnected".equals(action)) {
					onConnected();
				} else if ("LD_AIMERbleStateDisconnected"
						.equals(action)) {
					onDisConnected();
				}
			}
		}
	}
}
