package com.smart.util;

/**
 * 说明：服务器接口地址。每个接口是一组地址，按顺序请求，前一个失败时用下一个。
 */
public class Constant {

	/** 手机号注册 */
	public static final String[] RIGISTER_URLS = { "https://api2.example/index.php/user/user/register" };

	/** 修改用户资料（昵称、性别、头像、生日、身高、体重、手机号、心率区间等） */
	public static final String[] UPDATE_USER_INFOS = { "http://api2.example/index.php/user/user/updateUserInfo" };

	/** 资讯导航 */
	public static final String[] NEWS_NAVS = { "http://api.vendor.example/index.php/news/news/getNavs" };

	/** 资讯列表 */
	public static final String[] NEWS_LISTS = { "http://api.vendor.example/index.php/news/news/getLists" };

	/** 离线消息 */
	public static final String[] OFFLINE_MSG_URL_URLS = { "http://api.vendor.example/index.php/msg/msg/getOfflineMsg" };

	/** 分享成功后通知服务器 */
	public static final String[] SHARE_SUCCESS_NOTI_SERVER_URLS = { "http://api.vendor.example/index.php/pbl/share/shareSuccess" };

	/** 意见反馈 */
	public static final String[] FEED_BACK_URL_URLS = { "http://api.sportapp.example/index.php/system/feedback/feedBack" };

	/** 设备固件（DFU 文件）升级检查 */
	public static final String[] BLE_DFU_FILE_UPDATE_URLS = { "https://api.example/index.php/device/devices/dfuFileUpdate" };
}
