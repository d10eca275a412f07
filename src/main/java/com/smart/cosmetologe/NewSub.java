/*
 * Carries one article's detail as returned by the detail request. Property names, including
 * praise_count, match the JSON keys, so the parser can fill each field through its setter.
 */
package com.smart.cosmetologe;

/**
 * 资讯详情（news/news/getDetail 的应答，由 fastjson 解析）。
 */
public class NewSub {
	private String title;
	private String image;
	private String url;
	private String content;
	private int praise_count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
}
