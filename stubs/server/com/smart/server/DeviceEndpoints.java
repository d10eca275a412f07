/*
 * Stand-in for the backend's device module: binding a strap to a user and the list of a user's bound
 * devices (com.smart.dev.DevNetHelper, DevSearchActivity, DevListActivity), unbinding (DeviceInfoActivity),
 * the firmware version report (DfuBinHelper) and the firmware check with its file (Constant.BLE_DFU_FILE_UPDATE_URLS:
 * DfuBinHelper, DeviceInfoActivity).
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
	/** The latest firmware, as the backend names it ("1.2"); a strap reports it as "0102". */
	public String firmwareVersion = "1.2";

	private final StubServer server;

	DeviceEndpoints(StubServer server) {
		this.server = server;
		server.route("/index.php/device/devices/binding", this::binding);
		server.route("/index.php/device/devices/getUserDeivces", this::getUserDevices);
		server.route("/index.php/device/devices/unBinding", this::unBinding);
		server.route("/index.php/device/devices/setUserDevice", this::setUserDevice);
		server.route("/index.php/device/devices/dfuFileUpdate", this::dfuFileUpdate);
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

	/** A parameter or field as text, "" when it is missing. */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	/** The user's device with this serial number, or null. */
	private JSONObject userDevice(StubServer.Request request) {
		for (JSONObject device : devices.values()) {
			if (device.getString("uid").equals(request.get("uid"))
					&& text(request.get("device_sn")).equals(text(device.get("device_sn")))) {
				return device;
			}
		}
		return null;
	}

	/** result 1: unbound; 2: the user has no such device. */
	private String unBinding(StubServer.Request request) {
		JSONObject device = userDevice(request);
		if (device == null) {
			return StubServer.answer(2).toJSONString();
		}
		devices.remove(device.getString("device_mac"));
		return StubServer.answer(1).toJSONString();
	}

	/** Stores the firmware version the strap reported. result 1: stored; 0: no such device. */
	private String setUserDevice(StubServer.Request request) {
		JSONObject device = userDevice(request);
		if (device == null) {
			return StubServer.answer(0).toJSONString();
		}
		device.put("device_version", request.get("device_version"));
		device.put("uptime", System.currentTimeMillis() / 1000);
		return StubServer.answer(1).toJSONString();
	}

	/** result 0: the strap's device_version is the latest; 1: `dl_url`, `description` and `version` of the newer one. */
	private String dfuFileUpdate(StubServer.Request request) {
		if (text(request.get("device_version")).compareTo(reported(firmwareVersion)) >= 0) {
			return StubServer.answer(0).toJSONString();
		}
		// Served from its own path per version, as the app keeps the file under the path's last segment.
		String version = firmwareVersion;
		String path = "/firmware/LD_Smart_" + version + ".bin";
		server.route(path, file -> firmware(version));
		JSONObject json = StubServer.answer(1);
		json.put("dl_url", server.url() + path);
		json.put("description", "固件 " + firmwareVersion + "：心率检测更稳定");
		json.put("version", firmwareVersion);
		return json.toJSONString();
	}

	/** "1.2" as a strap reports it: each part two digits, "0102". */
	private static String reported(String version) {
		StringBuilder builder = new StringBuilder();
		for (String part : version.split("\\.")) {
			builder.append(part.length() == 1 ? "0" + part : part);
		}
		return builder.toString();
	}

	/** The firmware image of a version (4 KB of text, so it travels as the answer body). */
	private static String firmware(String version) {
		StringBuilder builder = new StringBuilder();
		while (builder.length() < 4096) {
			builder.append("LD Smart firmware ").append(version).append('\n');
		}
		return builder.toString();
	}
}
