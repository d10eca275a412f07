/*
 * Stand-in for the backend's device module: binding a strap to a user and the list of a user's bound
 * devices (com.smart.dev.DevNetHelper, DevSearchActivity, DevListActivity).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceEndpoints {

	/** Bound devices by MAC address, each as getUserDeivces hands it out. */
	public final Map<String, JSONObject> devices = new LinkedHashMap<>();

	DeviceEndpoints(StubServer server) {
		server.route("/index.php/device/devices/binding", this::binding);
		server.route("/index.php/device/devices/getUserDeivces", this::getUserDevices);
	}

	/** result 1: bound to this user (again); 2: the device is bound by another user. */
	private String binding(StubServer.Request request) {
		String uid = request.get("uid");
		String mac = request.get("device_mac");
		JSONObject device = devices.get(mac);
		if (device != null && !uid.equals(device.getString("uid"))) {
			return StubServer.answer(2).toJSONString();
		}
		long now = System.currentTimeMillis() / 1000;
		if (device == null) {
			device = new JSONObject();
			device.put("app_id", 1);
			device.put("uuid", UUID.randomUUID().toString());
			device.put("device_version", "");
			device.put("status", 1);
			device.put("ctime", now);
		}
		device.put("uid", uid);
		device.put("device_mac", mac);
		device.put("device_sn", request.get("device_sn"));
		device.put("alias", request.get("alias"));
		device.put("type", request.getInt("type", 0));
		device.put("uptime", now);
		devices.put(mac, device);
		return StubServer.answer(1).toJSONString();
	}

	/** result 0: the user has no device; 1: `devices` lists them. */
	private String getUserDevices(StubServer.Request request) {
		JSONArray list = new JSONArray();
		for (JSONObject device : devices.values()) {
			if (device.getString("uid").equals(request.get("uid"))) {
				list.add(device);
			}
		}
		if (list.isEmpty()) {
			return StubServer.answer(0).toJSONString();
		}
		JSONObject json = StubServer.answer(1);
		json.put("devices", list);
		return json.toJSONString();
	}
}
