package com.quavivik.bisdk.api.b;

/**
 *  BI数据Key的静态参数
 */
public class DataKeys {

    /**
     * appKey
     */
    public static final String APP_KEY = "c0";

    /**
     * 操作系统版本
     */
    public static final String OS_VERSION = "c1";

    /**
     * 设备id
     */
    public static final String DEVICE_ID = "c2";

    /**
     * 屏幕分辨率
     */
    public static final String RESOLUTION = "c3";

    /**
     * 设备名称
     */
    public static final String DEVICE_NAME = "c4";

    /**
     * app版本信息
     */
    public static final String VERSION = "c5";

    /**
     * 设备网络类型
     */
    public static final String NETWORK = "c6";

    /**
     * 用户id
     */
    public static final String USER_ID = "c7";

    /**
     * 日志生成的时间
     */
    public static final String TIME = "c8";

    /**
     * MCCMNC信息
     */
    public static final String MCCMNC = "c9";

    /**
     * 渠道信息
     */
    public static final String CHANNEL = "ca";

    /**
     * 时间戳
     */
    public static final String TIMESTAMP = "cb";

    /**
     * 自定义事件详情
     */
    public static final String EVENT_INFO = "eventInfo";

    /**
     * 设备客户端信息
     */
    public static final String CLIENT_DATA = "clientData";

    /**
     * 错误信息
     */
    public static final String ERROR_INFO = "errorInfo";

    /**
     * Activity信息
     */
    public static final String ACTIVITY_INFO = "activityInfo";

}
