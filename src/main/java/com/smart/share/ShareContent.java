/*
 * Holds what one share sends and fills gaps from the per-type configuration that
 * ShareContentDbHelper stores. initShareContent copies a ShareParam. Only where the title, text or
 * link is null does it take the stored configuration's value. save writes each configuration entry
 * through the helper.
 */
package com.smart.share;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次分享的内容：类型、标题、文案、链接和缩略图。标题、文案、链接没有给出时，用服务器下发的该类型分享配置
 * （pbl/share/getShareConfig，存于 ShareContentDbHelper）。
 * 分享类型：1 带标题和链接的图文（资讯），2 运动结果图片。
 */
public class ShareContent {

	/**
	 * 发起分享时给出的参数
	 */
	public static class ShareParam {
		/**
		 * Chooses which stored configuration initShareContent falls back to. ShareDialog treats 1
		 * as a link share.
		 */
		public int shareType;
		/** 分享对象的 id（资讯 id、运动 id），分享成功后通知服务器 */
		public String shareId;
		public String imageUrl;
		public String shareUrl;
		public String shareTitle;
		public String shareContent;
		/** 分享出去的缩略图 */
		public Bitmap shareThumb;
		/** 分享成功后上传给服务器的图 */
		public Bitmap serverThumb;
	}

	private int shareType;
	private String title;
	private String content;
	private String targetUrl;
	private Bitmap thumbBitmap;

	/**
	 * Leaves every field empty for initShareContent to fill.
	 */
	public ShareContent() {
	}

	public ShareContent(int shareType, String title, String content, String targetUrl) {
		this.shareType = shareType;
		this.title = title;
		this.content = content;
		this.targetUrl = targetUrl;
	}

	/**
	 * 用分享参数填充，参数里没有的标题、文案、链接取该类型的分享配置
	 */
	public void initShareContent(ShareParam shareParam) {
		shareType = shareParam.shareType;
		title = shareParam.shareTitle;
		content = shareParam.shareContent;
		targetUrl = shareParam.shareUrl;
		thumbBitmap = shareParam.shareThumb;
		// Looked up for every call, even when all three fields are given. With no row for the
		// type, the missing fields stay null.
		ShareContent config = ShareContentDbHelper.getShareContent(shareType);
		if (config != null) {
			if (title == null) {
				title = config.getTitle();
			}
			if (content == null) {
				content = config.getContent();
			}
			if (targetUrl == null) {
				targetUrl = config.getTargetUrl();
			}
		}
	}

	/**
	 * 保存服务器下发的分享配置，每项 {"type","title","content","url","uptime"}，同类型的替换旧的
	 */
	public static void save(JSONArray array) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			// getInt and getLong throw when type or uptime is absent. That ends the loop, and the
			// entries before it stay saved. optString gives an empty string for a missing title,
			// content or url, and that empty string becomes the later fallback value.
			ShareContentDbHelper.save(new ShareContent(object.getInt("type"), object.optString("title"),
					object.optString("content"), object.optString("url")), object.getLong("uptime"));
		}
	}

	/**
	 * 本地分享配置的最后更新时间（秒），没有时为 0；请求配置时带上，服务器只返回之后更新的
	 */
	public static long getLstUpdateTime() {
		return ShareContentDbHelper.getLstUpdateTime();
	}

	public int getShareType() {
		return shareType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}
}
