/*
 * Holds one message-centre entry as fields set once by the constructor and read through getters.
 * Only title and status have setters, so they are the only values that can change after
 * construction; the unread count is a static lookup that needs no instance.
 */
package com.smart.msgcenter;

/**
 * 消息中心的一条消息（推送消息或本地通知），由 MsgDbHelper 存取。status 0 未读，1 已读。
 */
public class Msg {
	private String app_id;
	private String title;
	private String content;
	private String extdata;
	private String fid;
	private String msgId;
	private String operate_id;
	private String systype;
	private String tid;
	private String time;
	private long localTime;
	private int status;

	/**
	 * Title is not a constructor argument, so it stays null until setTitle is called.
	 */
	public Msg(String app_id, String content, String extdata, String fid, String msgId, String operate_id,
			String systype, String tid, String time, long localTime, int status) {
		this.app_id = app_id;
		this.content = content;
		this.extdata = extdata;
		this.fid = fid;
		this.msgId = msgId;
		this.operate_id = operate_id;
		this.systype = systype;
		this.tid = tid;
		this.time = time;
		this.localTime = localTime;
		this.status = status;
	}

	/**
	 * 当前用户的未读消息数
	 */
	public static int getUnReadMsgCount() {
		// Delegates to MsgDbHelper, which does the counting; no field of this class is read.
		return MsgDbHelper.getUnReadMsgCount();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getOperate_id() {
		return operate_id;
	}

	public String getSystype() {
		return systype;
	}

	public long getLocalTime() {
		return localTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
