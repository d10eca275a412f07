package com.smart.newsport;

/**
 * Workout settings held in process-wide static fields. The setup screen and the workout share
 * them, and they are stored and restored through SportParamDbHelper.
 */
public class SportParam {
    
    // 训练的环境
    public static int SPORT_MODE = 1; // 1室外,或2室内模式

    // 训练的类型数据
    public static int SPORT_TYPE = 2; // (1)自由 （2）距离 （3）时间

    public final static double MARATHOM_METER = 42195;// 全程马拉松
    /**
     * 21097.5 m, compared by exact equality in the distance display.
     */
    public final static double HALF_MARATHOM_METER = MARATHOM_METER / 2;// 半程马拉松

    // 类型-距离
    public static double TARGET_DISTANCE = 5 * 1000; // 单位 -> 米
    // 类型-时间
    public static int TARGET_TIME = 0; // 时间

    // 心率模式
    public static int SPORT_HR_TYPE = 2;

    // 最小心率
    public static int TARGET_MIN_HR = 0;
    // 最大心率
    public static int TARGET_MAX_HR = 0;

    // 运动的位置
    public static String PLACE = null;

    // 性别
    public static int SEX = 1; // 默认为男生

    /**
     * Resets the fields to free outdoor training with no targets. These values differ from the
     * field initialisers, and SEX is not reset.
     */
    public static void init() {
        SPORT_MODE = 1; // 室外
        SPORT_TYPE = 1; // 自由
        TARGET_DISTANCE = 0; // 单位 -> 米
        TARGET_TIME = 0; // 时间
        SPORT_HR_TYPE = 0;
        TARGET_MIN_HR = 0;
        TARGET_MAX_HR = 0;
        PLACE = null;
    }

    public static void update() {
        SportParamDbHelper.update();
    }

    public static void recover() {
        SportParamDbHelper.getSportParam();
    }

}
