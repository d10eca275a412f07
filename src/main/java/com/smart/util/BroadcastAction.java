/*
 * Holds the action strings used as Intent actions for app broadcasts; BroadcastUtil sets one of
 * them on each Intent it sends. Every value is the prefix "LD_AIMER" followed by a camel-case tag,
 * and no two values are equal. Each action therefore reaches only receivers whose filter names
 * that exact string.
 */
package com.smart.util;

/**
 * desc:广播相关定义
 *
 */
public class BroadcastAction {

    /**
     * Intent actions match on the whole string, so if a value here changes, senders and receivers
     * keep working only if both use the constant rather than a retyped literal.
     */
    public static final String FOUND_BLE_DEVICE = "LD_AIMERfoundBleDevice";//搜索到蓝牙设备(非dfu升级)
    public static final String FOUND_DFU_DEVICE = "LD_AIMERfoundDfuDevice";//搜索到升级设备
    public static final String UPDATE_BLE_INFO = "LD_AIMERupdateBleInfo";//更新蓝牙信息
    public static final String FREEZE_DEVICE = "LD_AIMERfreezeDevice";//设备冻结信息
    public static final String FREEZE_ACCOUNT = "LD_AIMERfreezeAccount";//账号冻结信息
    public static final String SPORT_DETAIL_UPDATED = "LD_AIMERsportDetailUpdated";//页面详细信息更
    public static final String SYSTEM_NOTI_MSG = "LD_AIMERsystemNotiMsg";//系统消息
    public static final String RECEIVE_DYN_MSG = "LD_AIMERreceiveDynMsg";//接收最新动态信息
    public static final String LATEST_FIRWALL_VERSION = "LD_AIMERlatestFirwallVersion";//最新固件信息
    public static final String BLE_STATE_DISCONNECTED = "LD_AIMERbleStateDisconnected";//蓝牙断开连接状态
    public static final String BLE_STATE_CONNECTED = "LD_AIMERbleStateConnected";//蓝牙连接成功状态
    public static final String FREE_TRAINING_SELECTED = "LD_AIMERfreeTrainingSelected";//自由训练
    public static final String DISTANCE_SELECTED = "LD_AIMERdistanceSelected";//距离模式
    public static final String TIME_SELECTED = "LD_AIMERtimeSelected";//时间模式
    public static final String CHECK_DFU_UPDATE = "LD_AIMERcheckDfuUpdate";//开始检查固件升级相关
    public static final String DFU_SUCCESS = "LD_AIMERdfuSuccess";//升级成功
    /**
     * This action and OFFLINE_DATA_IS_SYN_FINISHED share a prefix, but actions are compared whole,
     * so a receiver for one does not get the other.
     */
    public static final String OFFLINE_DATA_IS_SYN = "LD_AIMERofflineDataIsSyn";//离线数据正在同步
    public static final String OFFLINE_DATA_IS_SYN_FINISHED = "LD_AIMERofflineDataIsSynFinished";//离线数据同步完成
    /**
     * The value leaves out the "Sport" that the constant name contains, and the same holds for the
     * COMPLETE action below; match on the constant, not on a string built from its name.
     */
    public static final String ON_FETCH_SPORT_DATA_FROM_SERVER_START = "LD_AIMERonFetchDataFromServerStart";//同步后台数据开始
    public static final String ON_FETCH_SPORT_DATA_FROM_SERVER_COMPLETE = "LD_AIMERonFetchDataFromServerComplete";//同步后台数据完成
    public static final String START_TO_OPEN_BLE = "LD_AIMERstartToOpenBle";//开启蓝牙
    public static final String START_SPORT_NOW = "LD_AIMERstartSportNow";//开始运动
    public static final String FRESH_SPORT_PLAN = "LD_AIMERfreshSportPlan";//更新运动信息
    public static final String FRESH_SPORT_RECORD = "LD_AIMERfreshSportRecord";//刷新运动记录
    public static final String APP_EXIT = "LD_AIMERappExit";//退出应用
    public static final String HR_MODE_SELECTED = "LD_AIMERhrModeSelected";//Hr模式
    /**
     * The value spells out "weixin" where the constant says WX, and the same holds for
     * WX_ERR_AUTH_DENIED.
     */
    public static final String WX_ERR_USER_CANCEL = "LD_AIMERweixinErrUserCancel";//用户取消
    public static final String WX_ERR_AUTH_DENIED = "LD_AIMERweixinErrAuthDenied";//微信鉴权失败
    public static final String BACK_TO_HOME = "LD_AIMERbackToHome";//回到主界面
    /**
     * The value says "refresh" where the constant says FRESH, and the same holds for
     * FRESH_NEW_ANSWER.
     */
    public static final String FRESH_USER_INFO = "LD_AIMERrefreshUserInfo";//刷新用户搜信息
    public static final String SHOW_COVER_VIEW = "LD_AIMERshowCoverView";//开始运动时候显示遮罩
    public static final String GET_DEV_COMPLETED = "LD_AIMERgetDevCompleted";//获取设备完成
    public static final String LOGINOUT = "LD_AIMERloginOut";
    public static final String DELETE_SPORT_SUCCESS = "LD_AIMERdeleteSportSuccess";
    public static final String PAY_SUCCESS = "LD_AIMERpaySuccess";//支付成功
    public static final String RELOAD_THIRD_INFO = "LD_AIMERreloadThirdInfo";//第三方信息
    public static final String UPLOAD_THIRD_INFO = "LD_AIMERuploadThirdInfo";
    public static final String RECEIVE_GAME_MSG = "LD_AIMERreceiveGameMsg";
    public static final String RECEIVE_CHAT_MSG = "LD_AIMERreceiveChatMsg";
    public static final String SOCIAL_MSG = "LD_AIMERsocialMsg";
    public static final String BLE_OPENED = "LD_AIMERbleOpened";
    public static final String BLE_CLOSED = "LD_AIMERbleClosed";

    public static final String BLE_DATA_RECEIVED = "LD_AIMERbleDataReceived";
    public static final String GPS_ENABLED = "LD_AIMERgpsEnabled";
    public static final String GPS_DISABLED = "LD_AIMERgpsDisabled";
    /**
     * The value reads "gpsSignal1", which is spelled differently from the constant name.
     */
    public static final String GPS_SINGNAL_1 = "LD_AIMERgpsSignal1";
    public static final String BACK_TO_APP = "LD_AIMERbackToApp";
    public static final String FRESH_HEART_RATE = "LD_AIMERfreshHeartRate";
    public static final String HR_CHECK_EXCEPTION = "LD_AIMERhrCheckException";
    public static final String HR_CHECK_NORMAL = "LD_AIMERhrCheckNormal";
    public static final String RECEIVE_PLATE_NEWS = "LD_AIMERreceivePlateNews";
    public static final String TOKEN_EXPIRED = "LD_AIMERtokenExpired";
    public static final String WX_LOGIN_INVOKE = "LD_AIMERwxLoginInvoke";
    /**
     * The value reads "freshCountyProvinceCity", which differs from the constant name in two of
     * its words.
     */
    public static final String FRESH_COUNTRY_PROVINE_CITY = "LD_AIMERfreshCountyProvinceCity";
    public static final String UNBOUND_BLE_DEVICE = "LD_AIMERunboundBleDevice";
    public static final String ON_MAP_CLICK = "LD_AIMERonMapClick";
    public static final String FRESH_MSG_CENTER = "LD_AIMERfreshMsgCenter";
    public static final String RE_LOGIN = "LD_AIMERreLogin";
    public static final String FRESH_NEW_ANSWER = "LD_AIMERrefreshNewAnswer";
    /**
     * The value reads "freshRedRotNum", which is worded differently from the constant name.
     */
    public static final String FRESH_RED_DOT_NUM = "LD_AIMERfreshRedRotNum";
    public static final String BATTERY_LEVEL = "LD_AIMERbatteryLevel";

}
