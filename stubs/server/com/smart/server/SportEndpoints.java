/*
 * Stand-in for the backend's sport module: uploading a finished sport with its records
 * (com.smart.newsportdata_server.SportDataNetHelper), its details, and the user's personal bests
 * (SportDataNetHelper, com.smart.sport.TopScoreLayoutView). The landmark times (5 km, 10 km, half and
 * full marathon) are worked out from the uploaded per-km times. The record list
 * (com.smart.sportdata.SportRecordActivity) reads the sports page by page and deletes them.
 */
package com.smart.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SportEndpoints {

	/** The record arrays addSports takes and getSportDetails hands back, by parameter name. */
	static final String[] RECORDS = { "gps", "hr", "hr_result", "pace", "pitch", "pace_rt" };
	/** Landmarks in metres, by record type (TopRecord.type 4-7). */
	static final double[] LANDMARKS = { 5000, 10000, 21097.5, 42195 };

	/**
	 * Uploaded sports by uid, then by sport_id: `sport` (the sports object as sent), the record arrays
	 * as sent, and `record` (the landmark times computed from `pace`).
	 */
	public final Map<String, Map<Long, JSONObject>> sports = new HashMap<>();

	SportEndpoints(StubServer server) {
		server.route("/index.php/sport/sports/addSports", this::addSports);
		server.route("/index.php/sport/sports/getSportDetails", this::getSportDetails);
		server.route("/index.php/sport/sports/getSportRecords", this::getSportRecords);
		server.route("/index.php/sport/sports/getSportsPagination", this::getSportsPagination);
		server.route("/index.php/sport/sports/delSport", this::delSport);
	}

	/** result 1: stored (an upload of the same sport_id replaces it); 0: no uid or no sport. */
	private String addSports(StubServer.Request request) {
		String uid = request.get("uid");
		JSONObject sport = request.get("sports") == null ? null : JSON.parseObject(request.get("sports"));
		if (uid == null || uid.isEmpty() || sport == null || sport.getLongValue("sport_id") == 0) {
			return StubServer.answer(0).toJSONString();
		}
		long sport_id = sport.getLongValue("sport_id");
		sport.put("uid", uid);
		JSONObject detail = new JSONObject();
		detail.put("sport", sport);
		for (String name : RECORDS) {
			String value = request.get(name);
			detail.put(name, value == null || value.isEmpty() ? new JSONArray() : JSON.parseArray(value));
		}
		JSONArray record = new JSONArray();
		double[] times = landmarkTimes(detail.getJSONArray("pace"));
		for (int i = 0; i < times.length; i++) {
			if (times[i] > 0) {
				JSONObject item = new JSONObject();
				item.put("sport_id", sport_id);
				item.put("record_type", i + 4);
				item.put("record_duration", (int) Math.round(times[i]));
				record.add(item);
			}
		}
		detail.put("record", record);
		sports.computeIfAbsent(uid, key -> new LinkedHashMap<>()).put(sport_id, detail);
		return StubServer.answer(1).toJSONString();
	}

	/** result 1: `sport` and its records; 0: the user has no such sport. */
	private String getSportDetails(StubServer.Request request) {
		JSONObject detail = sportsOf(request.get("uid")).get(Long.parseLong(request.get("sportId")));
		if (detail == null) {
			return StubServer.answer(0).toJSONString();
		}
		JSONObject json = StubServer.answer(1);
		json.putAll(detail);
		return json.toJSONString();
	}

	/**
	 * result 1: `records`, the user's bests (1 longest distance, 2 longest time, 3 fastest pace, 4-7
	 * fastest 5 km, 10 km, half and full marathon); 0: the user has no sport.
	 */
	private String getSportRecords(StubServer.Request request) {
		Map<Long, JSONObject> own = sportsOf(request.get("uid"));
		if (own.isEmpty()) {
			return StubServer.answer(0).toJSONString();
		}
		JSONObject[] best = new JSONObject[8];
		double[] value = new double[8];
		for (JSONObject detail : own.values()) {
			JSONObject sport = detail.getJSONObject("sport");
			double distance = sport.getDoubleValue("distance");
			int duration = sport.getIntValue("duration");
			int fastest_pace = sport.getIntValue("fastest_pace");
			if (best[1] == null || distance > value[1]) {
				best[1] = topRecord(1, sport, distance, duration);
				value[1] = distance;
			}
			if (best[2] == null || duration > value[2]) {
				best[2] = topRecord(2, sport, distance, duration);
				value[2] = duration;
			}
			if (fastest_pace > 0 && (best[3] == null || fastest_pace < value[3])) {
				best[3] = topRecord(3, sport, distance, duration);
				value[3] = fastest_pace;
			}
			for (Object item : detail.getJSONArray("record")) {
				JSONObject record = (JSONObject) item;
				int type = record.getIntValue("record_type");
				int time = record.getIntValue("record_duration");
				if (best[type] == null || time < value[type]) {
					best[type] = topRecord(type, sport, LANDMARKS[type - 4], time);
					value[type] = time;
				}
			}
		}
		JSONArray records = new JSONArray();
		for (JSONObject record : best) {
			if (record != null) {
				records.add(record);
			}
		}
		JSONObject json = StubServer.answer(1);
		json.put("records", records);
		return json.toJSONString();
	}

	/** result 1: `sports`, up to `rows` of the user's sports from `start`, newest first; 0: none from there. */
	private String getSportsPagination(StubServer.Request request) {
		List<JSONObject> own = new ArrayList<>();
		for (JSONObject detail : sportsOf(request.get("uid")).values()) {
			own.add(detail.getJSONObject("sport"));
		}
		own.sort((a, b) -> Long.compare(b.getLongValue("sport_id"), a.getLongValue("sport_id")));
		int start = request.getInt("start", 0);
		int end = Math.min(own.size(), start + request.getInt("rows", 10));
		if (start >= end) {
			return StubServer.answer(0).toJSONString();
		}
		JSONObject json = StubServer.answer(1);
		json.put("sports", new JSONArray(new ArrayList<Object>(own.subList(start, end))));
		return json.toJSONString();
	}

	/** result 1: deleted with its records; -2: the user has no such sport. */
	private String delSport(StubServer.Request request) {
		Map<Long, JSONObject> own = sports.get(request.get("uid"));
		boolean deleted = own != null && own.remove(Long.parseLong(request.get("sportId"))) != null;
		return StubServer.answer(deleted ? 1 : -2).toJSONString();
	}

	private Map<Long, JSONObject> sportsOf(String uid) {
		Map<Long, JSONObject> own = sports.get(uid);
		return own == null ? new HashMap<>() : own;
	}

	private static JSONObject topRecord(int type, JSONObject sport, double distance, int duration) {
		JSONObject record = new JSONObject();
		record.put("type", type);
		record.put("sport_id", sport.getLongValue("sport_id"));
		record.put("distance", distance);
		record.put("duration", duration);
		record.put("fastest_pace", sport.getIntValue("fastest_pace"));
		record.put("start_time", sport.getLongValue("start_time"));
		record.put("end_time", sport.getLongValue("end_time"));
		return record;
	}

	/**
	 * Seconds from the start to each landmark (0 when not reached). Each km entry has the distance
	 * reached in km and the seconds that stretch took; a landmark inside a stretch is timed in
	 * proportion to the part of it run.
	 */
	static double[] landmarkTimes(JSONArray pace) {
		List<JSONObject> kms = new ArrayList<>();
		for (Object item : pace) {
			kms.add((JSONObject) item);
		}
		kms.sort((a, b) -> Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance")));
		double[] times = new double[LANDMARKS.length];
		double reached = 0;
		double time = 0;
		for (JSONObject km : kms) {
			double distance = km.getDoubleValue("distance") * 1000;
			int seconds = km.getIntValue("sport_time");
			for (int i = 0; i < LANDMARKS.length; i++) {
				if (reached < LANDMARKS[i] && distance >= LANDMARKS[i]) {
					times[i] = time + seconds * (LANDMARKS[i] - reached) / (distance - reached);
				}
			}
			reached = distance;
			time += seconds;
		}
		return times;
	}
}
