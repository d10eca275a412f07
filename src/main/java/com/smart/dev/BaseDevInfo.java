/*
 * Carries one bound device's record, with fields named after the server's keys. It is Serializable
 * so it can travel in an Intent or Bundle, and the no-argument constructor lets a parser create it
 * before calling the setters.
 */
package com.smart.dev;

import java.io.Serializable;

/**
 * 绑定设备的服务器字段（getUserDeivces 返回的 devices 项），fastjson 按 getter/setter 解析。
 */
public class BaseDevInfo implements Serializable {
	/**
	 * A fixed id means that adding or removing fields does not by itself make previously
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String uid;
	private int app_id;
	private String device_sn;
	private String device_mac;
	private String device_version;
	private String uuid;
	private String alias;
	private int type;
	private int status;
	/**
	 * ctime and uptime are held as long and stored exactly as given; nothing here converts or
	 * interprets them.
	 */
	private long ctime;
	private long uptime;

	/**
	 * Sets every field at once, in declaration order, for building a record in code rather than
	 * from JSON.
	 */
	public BaseDevInfo(String uid, int app_id, String device_sn, String device_mac, String device_version,
			String uuid, String alias, int type, int status, long ctime, long uptime) {
		this.uid = uid;
		this.app_id = app_id;
		this.device_sn = device_sn;
		this.device_mac = device_mac;
		this.device_version = device_version;
		this.uuid = uuid;
		this.alias = alias;
		this.type = type;
		this.status = status;
		this.ctime = ctime;
		this.uptime = uptime;
	}

	public BaseDevInfo() {
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getApp_id() {
		return app_id;
	}

	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getDevice_mac() {
		return device_mac;
	}

	public void setDevice_mac(String device_mac) {
		this.device_mac = device_mac;
	}

	public String getDevice_version() {
		return device_version;
	}

	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public long getUptime() {
		return uptime;
	}

	public void setUptime(long uptime) {
		this.uptime = uptime;
	}
}
