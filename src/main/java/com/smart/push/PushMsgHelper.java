package com.smart.push;

import android.content.Context;
import android.content.Intent;

import com.smart.data.LstTimeDbHelper;
import com.smart.msgcenter.MsgDbHelper;
import com.smart.notification.DialogBridgeActivity;
import com.smart.notification.NotificationHelper;
import com.smart.util.BroadcastUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Handles one push message, live or replayed by OfflineMsg: a JSON object with app_id, content,
 * extdata, fid, id, operate_id, systype, tid and time.
 */
public class PushMsgHelper {

	private static PushMsgHelper pushMsgHelper = null;

	public static PushMsgHelper getInstance() {
		if (pushMsgHelper == null) {
			pushMsgHelper = new PushMsgHelper();
		}
		return pushMsgHelper;
	}

	/**
	 * With save the message goes into the message center. The systypes that DialogBridgeActivity
	 * has a dialog for open it; with notify any other message is announced by a notification. A
	 * platformNews message also makes the news list reload. A newer message time becomes the time
	 * the next offline fetch starts from.
	 */
	public void handlePushMsg(Context context, boolean save, String json, boolean notify) {
		HashMap<String, String> msgMap = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				msgMap.put(key, object.optString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (save) {
			MsgDbHelper.save(msgMap);
		}
		String systype = msgMap.get("systype");
		if ("freezeDevice".equals(systype) || "freezeAccount".equals(systype) || "loginOut".equals(systype)
				|| "getMedal".equals(systype) || "integral".equals(systype)) {
			Intent intent = new Intent(context, DialogBridgeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("msg", msgMap);
			context.startActivity(intent);
		} else if (notify) {
			NotificationHelper.getInstance().showNotification(context, msgMap);
		}
		if ("platformNews".equals(systype)) {
			BroadcastUtil.sendBroadcast("LD_AIMERreceivePlateNews");
		}
		String time = msgMap.get("time");
		if (time != null && time.matches("\\d+") && Long.parseLong(time) > Long.parseLong(LstTimeDbHelper.getLstMsgTime())) {
			LstTimeDbHelper.updateLstTime(time);
		}
	}
}
