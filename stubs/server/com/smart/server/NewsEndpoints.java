/*
 * Stand-in for the backend's news module: the navigation of the news tab
 * (com.smart.util.Constant.NEWS_NAVS, read by com.smart.data.SysConfigNetHelper.getNewsNav), the
 * paged article lists of each tab with the banner's `top` items (Constant.NEWS_LISTS, read by
 * com.smart.cosmetologe.RecommendView), an article's detail and its praise
 * (com.smart.cosmetologe.WebDetailActivity).
 */
package com.smart.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsEndpoints {

	/** Articles a list page holds. */
	static final int PAGE_SIZE = 10;

	/** The news tabs in their order: id, name. */
	public final List<JSONObject> navs = new ArrayList<>();
	/**
	 * The articles, newest first: id, tid (nav id), type (the nav's name), title, image, url, content,
	 * top (shown in the banner), ctime (epoch seconds), praise_count, browse_count.
	 */
	public final List<JSONObject> articles = new ArrayList<>();
	/** Who praised what: "uid/nid". */
	public final Set<String> praises = new HashSet<>();

	NewsEndpoints(StubServer server) {
		navs.add(nav("1", "推荐"));
		navs.add(nav("2", "跑步"));
		navs.add(nav("3", "健身"));
		long now = System.currentTimeMillis() / 1000;
		for (JSONObject nav : navs) {
			int count = "1".equals(nav.getString("id")) ? 12 : 3;
			for (int i = 0; i < count; i++) {
				// one article every 12 hours, so the lists span today, yesterday and earlier days
				addArticle(nav, nav.getString("name") + "资讯 " + (i + 1), i < 2, now - i * 12 * 3600L);
			}
		}
		server.route("/index.php/news/news/getNavs", request -> {
			JSONObject json = StubServer.answer(1);
			json.put("json", new JSONArray(new ArrayList<Object>(navs)));
			return json.toJSONString();
		});
		server.route("/index.php/news/news/getLists", this::getLists);
		server.route("/index.php/news/news/getDetail", this::getDetail);
		server.route("/index.php/news/news/praise", this::praise);
	}

	private static JSONObject nav(String id, String name) {
		JSONObject nav = new JSONObject();
		nav.put("id", id);
		nav.put("name", name);
		return nav;
	}

	private void addArticle(JSONObject nav, String title, boolean top, long ctime) {
		String id = String.valueOf(articles.size() + 1);
		JSONObject article = new JSONObject();
		article.put("id", id);
		article.put("tid", nav.getString("id"));
		article.put("type", nav.getString("name"));
		article.put("title", title);
		article.put("image", "http://cdn.example/news/" + id + ".jpg");
		article.put("url", "http://www.vendor.example/news/" + id + ".html");
		article.put("content", title + "的正文");
		article.put("top", top);
		article.put("ctime", ctime);
		article.put("praise_count", 0);
		article.put("browse_count", 0);
		articles.add(article);
	}

	private JSONObject article(String nid) {
		for (JSONObject article : articles) {
			if (article.getString("id").equals(nid)) {
				return article;
			}
		}
		return null;
	}

	/** a today, b yesterday, c the day before, d earlier (com.smart.cosmetologe.News.one ... more). */
	private static String group(long ctime) {
		ZoneId zone = ZoneId.systemDefault();
		long days = ChronoUnit.DAYS.between(Instant.ofEpochSecond(ctime).atZone(zone).toLocalDate(), LocalDate.now(zone));
		return days <= 0 ? "a" : days == 1 ? "b" : days == 2 ? "c" : "d";
	}

	/** tid, page (from 0): that page of the tab's articles in `json`; page 0 also gives the banner in `top`. */
	private String getLists(StubServer.Request request) {
		String tid = request.get("tid");
		int page = request.getInt("page", 0);
		List<JSONObject> ofTab = new ArrayList<>();
		JSONArray top = new JSONArray();
		for (JSONObject article : articles) {
			if (article.getString("tid").equals(tid)) {
				ofTab.add(article);
				if (article.getBooleanValue("top")) {
					JSONObject item = new JSONObject();
					item.put("id", article.getString("id"));
					item.put("title", article.getString("title"));
					item.put("image", article.getString("image"));
					item.put("url", article.getString("url"));
					top.add(item);
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = page * PAGE_SIZE; i >= 0 && i < ofTab.size() && i < (page + 1) * PAGE_SIZE; i++) {
			JSONObject article = ofTab.get(i);
			JSONObject item = new JSONObject();
			for (String key : new String[] { "id", "url", "image", "type", "title", "praise_count", "browse_count" }) {
				item.put(key, article.get(key));
			}
			item.put("group", group(article.getLongValue("ctime")));
			list.add(item);
		}
		JSONObject json = StubServer.answer(1);
		if (page == 0) {
			json.put("top", top);
		}
		json.put("json", list);
		return json.toJSONString();
	}

	/** nid: the article (a read, counted in browse_count), or result 0 for an unknown one. */
	private String getDetail(StubServer.Request request) {
		JSONObject article = article(request.get("nid"));
		if (article == null) {
			return StubServer.answer(0).toJSONString();
		}
		article.put("browse_count", article.getIntValue("browse_count") + 1);
		JSONObject json = StubServer.answer(1);
		for (String key : new String[] { "title", "praise_count", "image", "url", "content" }) {
			json.put(key, article.get(key));
		}
		return json.toJSONString();
	}

	/** nid, uid: 1 praised, -30 this user praised it before, 0 unknown article. */
	private String praise(StubServer.Request request) {
		JSONObject article = article(request.get("nid"));
		if (article == null) {
			return StubServer.answer(0).toJSONString();
		}
		if (!praises.add(request.get("uid") + "/" + request.get("nid"))) {
			return StubServer.answer(-30).toJSONString();
		}
		article.put("praise_count", article.getIntValue("praise_count") + 1);
		return StubServer.answer(1).toJSONString();
	}
}
