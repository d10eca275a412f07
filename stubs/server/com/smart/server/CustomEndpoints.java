/*
 * Stand-in for the backend's custom workout targets (com.smart.newsport.CustomDataNetHelper: distances,
 * durations and heart-rate ranges) and for the stride upload (com.smart.sport.StrideHelper).
 */
package com.smart.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomEndpoints {

	private static final String[] FIELDS = { "type", "distance", "duration", "min_hr", "max_hr" };

	/** Each user's custom targets in the order added: {id, type (1 distance, 2 duration, 3 HR), distance, duration, min_hr, max_hr}. */
	public final Map<String, List<JSONObject>> targets = new HashMap<>();
	/** Each user's strides (metres) by pitch, as last uploaded. */
	public final Map<String, Map<Integer, Double>> strides = new HashMap<>();
	/** The app uses an HR range's id as its mode number, so ids start above the built-in modes (0-5) and the app's own numbers (from 12). */
	private int nextId = 1000;

	CustomEndpoints(StubServer server) {
		server.route("/index.php/sport/custom/getCustomData", this::getCustomData);
		server.route("/index.php/sport/custom/addCustomData", this::addCustomData);
		server.route("/index.php/sport/custom/delCustomData", this::delCustomData);
		server.route("/index.php/sport/stride/setStrides", this::setStrides);
	}

	/** result 0: the user has none; 1: `list` holds them. */
	private String getCustomData(StubServer.Request request) {
		List<JSONObject> list = targets.get(request.get("uid"));
		if (list == null || list.isEmpty()) {
			return StubServer.answer(0).toJSONString();
		}
		JSONObject json = StubServer.answer(1);
		json.put("list", list);
		return json.toJSONString();
	}

	private String addCustomData(StubServer.Request request) {
		JSONObject target = new JSONObject();
		target.put("id", nextId++);
		for (String field : FIELDS) {
			target.put(field, request.getInt(field, 0));
		}
		targets.computeIfAbsent(request.get("uid"), uid -> new ArrayList<>()).add(target);
		return StubServer.answer(1).toJSONString();
	}

	/** Removes the user's targets of that type and value; result 1 if there were any, else 0. */
	private String delCustomData(StubServer.Request request) {
		List<JSONObject> list = targets.getOrDefault(request.get("uid"), new ArrayList<>());
		boolean removed = false;
		for (Iterator<JSONObject> it = list.iterator(); it.hasNext();) {
			JSONObject target = it.next();
			boolean same = true;
			for (String field : FIELDS) {
				same &= target.getIntValue(field) == request.getInt(field, 0);
			}
			if (same) {
				it.remove();
				removed = true;
			}
		}
		return StubServer.answer(removed ? 1 : 0).toJSONString();
	}

	/** `strides` is the app's whole table, [{pitch, stride}]; it replaces the user's. */
	private String setStrides(StubServer.Request request) {
		Map<Integer, Double> map = new HashMap<>();
		for (Object item : JSON.parseArray(request.get("strides"))) {
			JSONObject stride = (JSONObject) item;
			map.put(stride.getInteger("pitch"), stride.getDouble("stride"));
		}
		strides.put(request.get("uid"), map);
		return StubServer.answer(1).toJSONString();
	}
}
