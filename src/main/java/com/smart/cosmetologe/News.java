/*
 * Holds one entry of the news list, filled through setters whose names keep the server's
 * underscored keys, such as praise_count and browse_count. Renaming a getter or setter changes
 * which JSON key it binds to.
 */
package com.smart.cosmetologe;

/**
 * 资讯列表的一条资讯，由 fastjson 从 NEWS_LISTS 的 json 数组解析。
 * group 为分组：one 今天，two 昨天，three 前天，more 更早（列表头以 group 的首字母区分，所以首字母互不相同）。
 */
public class News {
	/**
	 * Group values are Strings, so a test of getGroup() against these constants needs equals
	 * rather than ==, because parsed strings are separate instances.
	 */
	public static final String one = "a";
	public static final String two = "b";
	public static final String three = "c";
	public static final String more = "d";

	private String id;
	private String url;
	private String image;
	private String type;
	private String title;
	private String group;
	private int praise_count;
	private int browse_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public int getBrowse_count() {
		return browse_count;
	}

	public void setBrowse_count(int browse_count) {
		this.browse_count = browse_count;
	}
}
