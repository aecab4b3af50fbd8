/*
 * Holds the shared constants of the analytics SDK: integer action codes that choose what an
 * AnalyticsFeature records, and string keys under which settings, device details and counters are
 * stored. The action codes run from 0 to 12 with no gaps and are matched in AnalyticsFeature's
 * switch statements, so each value must stay distinct. The session, event, error and global
 * counter keys are where AnalyticsFeature writes fresh counts through SharedDatabase.put each time
 * it records a scene end, event or error. Fields of an interface are implicitly public, static and
 * final, so the explicit modifiers add nothing, and any class can implement the interface to use
 * these names unqualified.
 */
package com.quavivik.bisdk.analytics.constant;

/**
 * description:常量定义
 */
public interface SdkConstants {
    /**
     * ANS_APPKEY
     */
    String META_APPKEY = "ANS_APPKEY";

    /**
     * ANS_CHANNEL
     */
    String META_CHANNEL_ID = "ANS_CHANNEL";

    /**
     * AnalyticsFeature.toActionName gives each code from here through ACTION_OLDDATA_UPLOAD its
     * own name for log output and turns any other value into "Unknown", so a new code also needs a
     * case there.
     */
    public final static int ACTION_START_UP = 0;

    /**
     * In AnalyticsFeature.execute this code only adds a new SceneData to AnalyticDataHandler and
     * writes no row, and initCount neither raises a counter nor records report times for it.
     */
    public final static int ACTION_SCENE_BEGIN = 1;

    /**
     * Pairs with ACTION_SCENE_BEGIN: execute looks up the open scene by name, removes it and
     * inserts one row, and stores nothing when no begin with that name is open.
     */
    public final static int ACTION_SCENE_END = 2;

    /**
     * Each recorded event raises the event counter and the global counter before its row is
     * inserted.
     */
    public final static int ACTION_EVENT = 3;

    /**
     * Raises the error counter and the global counter; the error text is the first parameter, or
     * the activity name when no parameters were given.
     */
    public final static int ACTION_ERROR = 4;

    /**
     * AnalyticsFeature.execute has no case for this code or any code after it, so such a feature
     * stores nothing and returns false, while initCount still calls
     * CountUtils.setBiReportValidTimes with all counts at zero.
     */
    public final static int ACTION_CRASH = 5;

    public final static int ACTION_ONLINE_CONFIG = 6;

    public final static int ACTION_CLIENT_DATA = 7;

    public final static int ACTION_BATCH_UPLOAD = 8;

    public final static int ACTION_TAG = 9;

    public final static int ACTION_APPUPDATE = 10;

    public final static int ACTION_LOG_CONFIG = 11;

    public final static int ACTION_OLDDATA_UPLOAD = 12;

    public final static String EXT_KEY_LOGIN_TYPE = "__logintype__";

    public static final String NULL_CONTEXT = "null_context";

    /**
     * A compile-time String constant is copied into every class that reads it, so those classes
     * must be recompiled before a changed value shows up in them.
     */
    public final static String SDK_VERSION = "3.0.4.20160128";

    /**
     * SharePreferences file name
     */
    public final static String PREFERENCE_NAME = "analytics";

    /********************************************* StartUp *********************************************************************/

    /**
     * app key
     */
    public final static String PREFERENCE_COMMON_APP_KEY = "common_app_key";

    /**
     * app version
     */
    public final static String PREFERENCE_COMMON_APP_VERSION = "comm_app_version";

    /**
     * channel
     */
    public final static String PREFERENCE_COMMON_CHANNEL = "common_channel";

    /**
     * device id
     */
    public final static String PREFERENCE_COMMON_DEVICE_ID = "common_device_id";

    /**
     * device name (model)
     */
    public final static String PREFERENCE_COMMON_DEVICE_NAME = "common_device_name";

    /**
     * android os version
     */
    public final static String PREFERENCE_COMMON_OS_VERSION = "common_os_version";

    /**
     * resolution
     */
    public final static String PREFERENCE_COMMON_RESOLUTION = "common_resolution";

    /**
     * mcc+mnc
     */
    public final static String PREFERENCE_COMMON_MCC_MNC = "common_mcc_mnci";

    /**
     * time
     */
    public final static String PREFERENCE_COMMON_TIME = "common_time";

    /**
     * timestamp
     */
    public final static String PREFERENCE_COMMON_TIMESTAMP = "common_timestamp";

    /**
     * uid (optional)
     */
    public final static String PREFERENCE_COMMON_USER_ID = "common_user_id";

    /**
     * network type (optional)
     */
    public final static String PREFERENCE_COMMON_NETWORK = "common_network";

    /***************************************************************************************************************/

    /***
     * flash version (optional)
     */
    public final static String PREFERENCE_START_FLASH_VEREION = "flash_version";

    /***
     * module name (optional)
     */
    public final static String PREFERENCE_START_MODULE_NAME = "module_name";

    /***
     * imei
     */
    public final static String PREFERENCE_START_IMEI = "imei";

    /**
     * Keys in this group follow no single pattern: some carry a start_ prefix and some, such as
     * imei, has_bt and longitude, do not, so the stored key cannot be derived from the constant's
     * name.
     */
    public final static String PREFERENCE_START_MANUFACTURER = "start_manufacturer";//厂商

    public final static String PREFERENCE_START_MODEL = "start_model";//型号

    public final static String PREFERENCE_START_IMSI = "start_imsi";//imsi

    public final static String PREFERENCE_START_WIFI_MAC = "start_wifi_mac";//wifi mac address

    public final static String PREFERENCE_START_IS_MOBILE_DEVICE = "start_mobile_device";//是否为移动设备

    public final static String PREFERENCE_START_JAVA_SUPPORT = "start_java_support";

    public final static String PREFERENCE_START_DEFAULT_BROWSER = "start_default_browser";

    public final static String PREFERENCE_START_LANGUAGE = "start_language";

    public final static String PREFERENCE_START_HAS_BT = "has_bt";

    public final static String PREFERENCE_START_HAS_WIFI = "has_wifi";

    public final static String PREFERENCE_START_HAS_GPS = "has_gps";

    public final static String PREFERENCE_START_HAS_GRAVITY = "has_gravity";

    public final static String PREFERENCE_START_IS_JAILBROKEN = "is_jailbroken";

    public final static String PREFERENCE_START_LONGITUDE = "longitude";

    public final static String PREFERENCE_START_LATITUDE = "latitude";

    /**
     * start_up的扩展字段
     */
    public final static String PREFERENCE_START_EXT_JSON = "start_ext_json";

    /********************************************* StartUp end *********************************************************************/

    /********************************************* Activity *********************************************************************/
    /****
     * activity key
     */
    public final static String PREFERENCE_ACTIVITY_ACITVITIES = "activity_activities";

    /***
     * activity session id
     */
    public final static String PREFERENCE_ACTIVITY_SESSION_ID = "activity_session_id";

    /***
     * activity start時間
     */
    public final static String PREFERENCE_ACTIVITY_START_MILLIS = "activity_start_millis";

    /***
     * activity end時間
     */
    public final static String PREFERENCE_ACTIVITY_END_MILLIS = "activity_end_millis";

    /***
     * activity end duration
     */
    public final static String PREFERENCE_ACTIVITY_DURATION = "activity_duration";

    /**
     * activity的扩展字段
     */
    public final static String PREFERENCE_ACTIVITY_ECT_JSON = "activity_ext_json";

    /********************************************* Activity end *********************************************************************/

    /********************************************* func setting *********************************************************************/
    /****
     * 发送策略 是否仅限wifi
     */
    public final static String PREFERENCE_KEY_ONLY_WIFI = "only_wifi";

    /****
     * 发送策略, 是否定时，是否立即
     */
    public final static String PREFERENCE_KEY_POLICY_SORT = "policy_sort";

    /***
     * 定时发送，发送时间间隔
     */
    public final static String PREFERENCE_KEY_POLICY_INTERVAL = "policy_interval";

    /***
     * 统计开关
     */
    public final static String PREFERENCE_KEY_ONOFF = "onOff";

    /***
     * BI crash 开关
     */
    public final static String PREFERENCE_KEY_SDK_ENABLE_CRASH_HANDLER = "enable_crash_handler";

    /****
     * json字符串
     */
    public final static String PREFERENCE_KEY_LOGCONFIG = "analytics_logconfig";

    public final static String PREFERENCE_KEY_SDK_GET_LOG_CONFIG_DONE = "get_log_config_done";

    public final static String PREFERENCE_KEY_SDK_VERSION = "version";

    /********************************************* func setting end *********************************************************************/

    /********************************************* 业务相关 *********************************************************************/

    /**
     * User id 
     */
    public final static String PREFERENCE_KEY_USER_ID = "user_id";

    /**
     * 登录类型
     */
    public final static String PREFERENCE_KEY_LOGIN_TYPE = "login_type";

    /********************************************* 业务相关 end *********************************************************************/

    /********************************************* bi 统计逻辑 *********************************************************************/

    /**
     * 客户端数据统计次数
     **/
    public final static String PREFERENCE_CLIENT_ANALYTICS_TIMES = "client_analytics_times";

    /**
     * session统计次数
     **/
    public final static String PREFERENCE_SESSION_ANALYTICS_TIMES = "session_analytics_times";

    /**
     * event统计次数
     */
    public final static String PREFERENCE_EVENT_ANALYTICS_TIMES = "event_analytics_times";

    /**
     * 错误统计次数
     **/
    public final static String PREFERENCE_ERROR_ANALYTICS_TIMES = "error_analytics_times";

    /**
     * globe统计次数
     */
    public final static String PREFERENCE_GLOBE_ANALYTICS_TIMES = "globe_analytics_times";

    /**
     * 上一次成功上传统计的起始与结束index
     */
    public final static String PREFERENCE_BI_REPORT_VALID_START_INDEX = "bi_report_valid_start_index";

    /**
     * With the start index key above, these three keys form two start and end pairs, index and
     * time, that describe the last successful upload as the comment above them states.
     */
    public final static String PREFERENCE_BI_REPORT_VALID_START_TIME = "bi_report_valid_start_time";

    public final static String PREFERENCE_BI_REPORT_VALID_END_INDEX = "bi_report_valid_end_index";

    public final static String PREFERENCE_BI_REPORT_VALID_END_TIME = "bi_report_valid_end_time";

    /**
     * 每次上传统计到的各个模块的条数
     */
    public final static String PREFERENCE_BI_REPORT_VALID_TIMES = "bi_report_valid_times";

    /** -----------bi_report_valid_times:key start-------------*/
    public final static String PREFERENCE_BI_REPORT_VALID_ERROR0_COUNT = "bi_report_error0_count";

    /**
     * The error0 to error4 count keys belong to the bi_report_valid_times group marked by the
     * banners around them, and their stored values leave out the word valid that appears in the
     * constant names.
     */
    public final static String PREFERENCE_BI_REPORT_VALID_ERROR1_COUNT = "bi_report_error1_count";

    public final static String PREFERENCE_BI_REPORT_VALID_ERROR2_COUNT = "bi_report_error2_count";

    public final static String PREFERENCE_BI_REPORT_VALID_ERROR3_COUNT = "bi_report_error3_count";

    public final static String PREFERENCE_BI_REPORT_VALID_ERROR4_COUNT = "bi_report_error4_count";

    /** -----------bi_report_valid_times:key end-------------*/

    /**
     * 存在lastsessionid,lastdump路径
     */
    public final static String PREFERENCE_KEY_SESSION_PATH = "session_path";

    /**
     * Listed under the comment saying the session path holds the last session id and last dump,
     * alongside the dump file path key below.
     */
    public final static String PREFERENCE_KEY_SESSION_ID = "session_id";

    public static final String PREFERENCE_KEY_DUMP_FILE_PATH = "dump_file_path";

    public static final String PREFERENCE_KEY_SESSION_MAX_LIFE_TIME = "session_max_life_time";

    public static final String PREFERENCE_KEY_START_TIME = "start_time";

    /**
     * scene等的开始时间戳
     */
    public final static String PREFERENCE_KEY_SESSION_START_TIMESTAMP = "session_start_timestamp";

    /**
     * 记录scenebegin的开始时间
     **/
    public final static String PREFERENCE_KEY_SESSION_SCENE_BEGIN_TIMESTAMP = "session_scene_begin_timestamp";

    /********************************************* bi 统计逻辑 end *********************************************************************/
}
