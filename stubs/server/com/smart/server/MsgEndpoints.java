/*
 * Stand-in for the backend's message module: the messages the push server sends, kept so that a
 * phone that was offline fetches those it missed (com.smart.msgcenter.OfflineMsg).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MsgEndpoints {

	/**
	 * Every message sent, oldest first: kind (system: to all, app: to the app id in `to`, user: to
	 * the uid in `to`) and the push keys app_id, content, extdata, fid, id, operate_id, systype,
	 * tid, time (epoch seconds).
	 */
	public final List<JSONObject> messages = new ArrayList<>();

	MsgEndpoints(StubServer server) {
		server.route("/index.php/msg/msg/getOfflineMsg", this::getOfflineMsg);
	}

	/** Sends a message now; returns it. */
	public synchronized JSONObject send(String kind, String to, String systype, String content, String operateId) {
		JSONObject msg = new JSONObject();
		msg.put("kind", kind);
		msg.put("to", to);
		msg.put("app_id", "app".equals(kind) ? to : "");
		msg.put("content", content);
		msg.put("extdata", "");
		msg.put("fid", "0");
		msg.put("id", String.valueOf(messages.size() + 1));
		msg.put("operate_id", operateId);
		msg.put("systype", systype);
		msg.put("tid", "0");
		msg.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		messages.add(msg);
		return msg;
	}

	/** The messages for this uid and app_id sent after `uptime`, in the arrays system, app and user. */
	private synchronized String getOfflineMsg(StubServer.Request request) {
		long uptime = Long.parseLong(request.get("uptime"));
		JSONObject json = StubServer.answer(1);
		for (String kind : new String[] { "system", "app", "user" }) {
			json.put(kind, new JSONArray());
		}
		for (JSONObject msg : messages) {
			String kind = msg.getString("kind");
			boolean mine = "system".equals(kind) || "app".equals(kind) && msg.getString("to").equals(request.get("app_id"))
					|| "user".equals(kind) && msg.getString("to").equals(request.get("uid"));
			if (mine && msg.getLongValue("time") > uptime) {
				JSONObject item = (JSONObject) msg.clone();
				item.remove("kind");
				item.remove("to");
				json.getJSONArray(kind).add(item);
			}
		}
		return json.toJSONString();
	}
}
