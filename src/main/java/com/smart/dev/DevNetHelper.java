/*
 * Wraps the server's device endpoints: binding, fetching the user's devices, unbinding and
 * updating the version. Each call queues a task on ThreadPool that builds form parameters with the
 * stored uid, sends a blocking NetHelper2 request and handles the reply on that pool thread.
 * Callers therefore return at once. Only getUserDevice and unBinding let callers learn the
 * outcome, by a broadcast and a listener respectively; exceptions are printed and go no further.
 */
package com.smart.dev;

import com.alibaba.fastjson.JSON;
import com.smart.util.BroadcastAction;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.utils.lib.ss.common.ThreadPool;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevNetHelper {
	/**
	 * Lazily created shared instance.
	 */
	private static DevNetHelper devNetHelper = null;

	public static DevNetHelper getInstance() {
		if (null == devNetHelper) {
			devNetHelper = new DevNetHelper();
		}
		return devNetHelper;
	}

	/****
	 * 绑定设备
	 */
	public void startBinding(final String address, final String sn,
			final int devType) {
		// The reply is logged and its codes read, but no outcome goes back to the caller.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					params.put("device_sn", sn);
					params.put("device_mac", address);
					params.put("type", devType + "");
					String dev_binding_result = NetHelper2.getInstance()
							.sendRequest(
									params,
									"https://api.example/index.php/device/devices/binding");
					ILog.e("--dev_binding_result--: " + dev_binding_result);
					JSONObject jsonObject = new JSONObject(dev_binding_result);
					int resposeCode = jsonObject.getInt("responseCode");
					if (200 == resposeCode) {
						int result = jsonObject.getInt("result");
						switch (result) {
						default:
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*****
	 * 获取用户设备信息
	 */
	public void getUserDevice() {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					String get_user_dev_result = NetHelper2.getInstance()
							.sendRequest(params,
									"https://api.example/index.php/device/devices/getUserDeivces");
					ILog.e("--get_user_dev_result--: " + get_user_dev_result);
					JSONObject jsonObject = new JSONObject(get_user_dev_result);
					int resposeCode = jsonObject.getInt("responseCode");
					// Result 0 clears the locally stored devices and result 1 replaces them with
					// the server's list. The completion broadcast goes out for any result as long
					// as responseCode is 200, and not on other codes or on errors.
					if (200 == resposeCode) {
						int result = jsonObject.getInt("result");
						switch (result) {
						case 0:
							// 未绑定设备
							DevInfo.delete();
							break;
						case 1:
							// 已绑定设备
							JSONArray jsonArray = jsonObject
									.getJSONArray("devices");
							List<DevInfo> list = JSON.parseArray(
									jsonArray.toString(), DevInfo.class);
							DevInfo.save(list);
							break;
						}
						BroadcastUtil.sendBroadcast(BroadcastAction.GET_DEV_COMPLETED);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 解除绑定设备
	 */
	public void unBinding(final String dev_sn,
			final DevNetRequsetListner requsetListner) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					params.put("device_sn", dev_sn);
					String dev_unbind_result = NetHelper2.getInstance()
							.sendRequest(params,
									"https://api.example/index.php/device/devices/unBinding");
					// The raw reply is passed on unparsed, and the listener is called on the pool
					// thread, not the main thread.
					if (null != requsetListner) {
						requsetListner.onResult(dev_unbind_result);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a failed request, is reported through onFailed
					// instead.
					if (null != requsetListner) {
						requsetListner.onFailed();
					}
				}
			}
		});
	}

	/*****
	 * 更新设备信息 device_version
	 */
	public void updateDevInfo(final String dev_sn, final String device_version) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("uid", PrefUtil.getUid());
					params.put("device_sn", dev_sn);
					params.put("device_version", device_version);
					String update_dev_result = NetHelper2.getInstance()
							.sendRequest(params,
									"https://api.example/index.php/device/devices/setUserDevice");
					// The reply is only logged.
					ILog.e("--更新设备信息--: " + update_dev_result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Both callbacks do nothing by default, so a caller overrides only the ones it needs.
	 */
	public static class DevNetRequsetListner {
		public void onResult(String result) {
		};

		public void onFailed() {
		};
	}
}
