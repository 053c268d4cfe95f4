/*
 * Holds app-wide settings and session state as public static fields that any class reads and
 * writes directly, with no locking or storage of its own. In the code shown,
 * AppUtils.saveLoginInfo sets userId, token and loginState to "1" and sends latitude and
 * longitude, while clearLoginInfo and the failure path of saveLoginInfo reset them to empty
 * strings and "0". Fields without an initializer start at Java's defaults (0, 0.0 or false), so
 * latitude and longitude are 0.0 until something assigns them. MSG_NETWORK_ERROR,
 * MSG_REQUEST_FAILED, SUCCESS_CODE and RELOAD_STATE are the only final values; everything else is
 * mutable process-wide state.
 */
package com.dp.chongpet.common.commonutil;

/**
 * 存程序配置的参数
 */

public class AppConfig {
    /**
     * 屏幕宽度
     */
    public static int screenWidth;
    /**
     * 屏幕高度
     */
    public static int screenHeight;
    /**
     * 列表默认请求的分页数量
     */
    public static int pageSize = 200;

    /**
     * 屏幕密度
     */
    public static float density;
    /**
     * 登录状态
     */
    public static String loginState = "0";
    /**
     * 网络异常
     */
    public static final String MSG_NETWORK_ERROR = "网络异常，请稍后再试！";
    /**
     * 请求失败
     */
    public static final String MSG_REQUEST_FAILED = "数据请求失败，请重试！";
    /**
     * 登陆者id
     */
    public static String userId = "";
    /**
     * 令牌
     */
    public static String token = "";
    /**
     * 当前经纬度
     */
    public static double latitude, longitude;
    /**
     * 城市
     */
    public static String city = "上海市";
    /**
     * 地区
     */
    public static String district = "";
    /**
     * 省份
     */
    public static String province = "";
    /**
     * 详细地址
     */
    public static String address = "";
    /**
     * logo地址
     */
    public static String LOGO_URL = "http://m.petapp.example/logo.png";
    /**
     * 昵称
     */
    public static String nickname = "";

    /**
     * 是否正在更新，或显示更新弹窗了
     */
    public static boolean isUpdating;
    /**
     * 当前version
     */
    public static int versionCode;
    /**
     * 当前versionName
     */
    public static String versionName = "";

    /**
     * 是否有新版本
     */
    public static boolean isNewVersion;

    /**
     * 设备id
     */
    public static String deviceId = "";

    /**
     * 请求成功的返回码
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * 分享链接、标题、描述
     */
    public static String shareUrl = "";
    public static String shareTitle = "";
    public static String shareDescription = "";
    /**
     * 渠道对应的应用类型（1：保险、医院、专属课堂）
     */
    public static int appType;
    /**
     * 审核模式
     */
    public static int AUDIT_MODE;
    /**
     * 保险入口开关
     */
    public static int insuranceSwitch;
    public static int oriSwitch;
    public static int searchMode;
    /**
     * 搜索内容
     */
    public static String searchContent = "";
    /**
     * 下次返回时直接关闭页面
     */
    public static boolean exitPending;
    public static boolean imagePreviewOpened;
    public static final String RELOAD_STATE = "reload";
}
