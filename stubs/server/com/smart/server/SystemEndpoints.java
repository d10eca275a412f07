/*
 * Stand-in for the backend's system module: the app configuration the app reads at start
 * (com.smart.data.SysConfigNetHelper), feedback with photos (SuggestionActivity), the FAQ page
 * (SettingActivity) and the version check (com.smart.update.AppUpdate).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SystemEndpoints {

	/** The configuration the server hands out; tests change it to see the app follow. */
	public final JSONObject config = new JSONObject();
	/** Every feedback received: its uid and content parameters and its photo files. */
	public final List<StubServer.Request> feedbacks = new ArrayList<>();
	/** The newest app version, what it brings and where to download it. */
	public String latestVersion = "1.0";
	public String versionContent = "";
	public String downloadUrl = "http://www.vendor.example/app.apk";

	SystemEndpoints(StubServer server) {
		config.put("denyAppVersion", "");
		config.put("appleStoreReviewVersion", "");
		config.put("isShowShop", 0);
		config.put("recommendBuyUrl", "http://www.vendor.example/product.html");
		config.put("isShowIntegral", 0);
		server.route("/index.php/system/appconfig/conf", request -> {
			JSONObject json = StubServer.answer(1);
			json.putAll(config);
			return json.toJSONString();
		});
		server.route("/index.php/system/feedback/feedBack", request -> {
			feedbacks.add(request);
			return StubServer.answer(1).toJSONString();
		});
		server.route("/index.php/system/faq/faqList", request ->
				"<html><body><h3>常见问题</h3><p>appId " + request.get("appId") + "</p></body></html>");
		server.route("/index.php/system/version/checkVersion", this::checkVersion);
	}

	/** result 1 with version, content and url when latestVersion is newer than the app's version, else 0. */
	private String checkVersion(StubServer.Request request) {
		String[] mine = String.valueOf(request.get("version")).split("\\.");
		String[] latest = latestVersion.split("\\.");
		for (int i = 0; i < latest.length; i++) {
			int have = i < mine.length && mine[i].matches("\\d+") ? Integer.parseInt(mine[i]) : 0;
			int part = Integer.parseInt(latest[i]);
			if (part < have) {
				break;
			}
			if (part > have) {
				JSONObject json = StubServer.answer(1);
				json.put("version", latestVersion);
				json.put("content", versionContent);
				json.put("url", downloadUrl);
				return json.toJSONString();
			}
		}
		return StubServer.answer(0).toJSONString();
	}
}
