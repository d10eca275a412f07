package com.smart.user;

import java.util.ArrayList;

/**
 * 勋章。服务器 pbl/userMedal/getMyMedal 的 info 数组用 fastjson 解析成本类，由 MedalDbHelper 存取。
 * status 2 表示已获得，achieveTime 为获得时间（秒）。
 */
public class Medal {
	private String id;
	private int type;
	private String name;
	private String conditions;
	private String description;
	private String popup_explain;
	private String image;
	private String big_image;
	private long ctime;
	private int status;
	private long achieveTime;

	public Medal() {
	}

	public Medal(String id, int type, String name, String conditions, String description, String popup_explain,
			String image, String big_image, long ctime) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.conditions = conditions;
		this.description = description;
		this.popup_explain = popup_explain;
		this.image = image;
		this.big_image = big_image;
		this.ctime = ctime;
	}

	/**
	 * 勋章墙上的全部勋章（status < 3），已获得的按获得时间倒序在前
	 */
	public static ArrayList<Medal> getMedals() {
		return MedalDbHelper.getMedals();
	}

	/**
	 * 已获得的勋章
	 */
	public static ArrayList<Medal> getMyMedals() {
		return MedalDbHelper.getMyMedals();
	}

	/**
	 * @return 没有该勋章时为 null
	 */
	public static Medal getMedal(String mid) {
		return MedalDbHelper.getMedal(mid);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPopup_explain() {
		return popup_explain;
	}

	public void setPopup_explain(String popup_explain) {
		this.popup_explain = popup_explain;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBig_image() {
		return big_image;
	}

	public void setBig_image(String big_image) {
		this.big_image = big_image;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getAchieveTime() {
		return achieveTime;
	}

	public void setAchieveTime(long achieveTime) {
		this.achieveTime = achieveTime;
	}
}
