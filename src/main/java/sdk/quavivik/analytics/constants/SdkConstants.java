/*
 * Constants for the SDK: its version string, the meta-data names for app key and channel, a
 * preference file name with its keys, and action codes 0 to 12. Fields in an interface are
 * implicitly public static final, so the lines with partial modifiers and the bare int ACTION_
 * lines are all constants.
 */
package sdk.quavivik.analytics.constants;

/**
 * <p><b>功能描述：</b>SDK中的常量类<br/>
 * <p><b>使用方法：</b><br/>
 * <p><b>特殊说明：</b><br/>
 */
public interface SdkConstants {
    /**
     * sdk 版本
     */
    final static String SDK_VERSION = "1.22.201409011031";


    /**
     * Meta-data names for app key and channel; these differ from the UMENG_CHANNEL name that
     * PostDataUtils.getChannelId reads.
     */
    final static String META_APPKEY = "ANS_APPKEY";
    final static String META_CHANNEL_ID = "ANS_CHANNEL";

    // preference file name
    static final String PREFERENCE_NAME = "analytics";

    // start time
    static final String PREFERENCE_KEY_START_TIME = "start_time";
    static final String PREFERENCE_KEY_DUMP_FILE_PATH = "dump_file_path";

    /**
     * Session state keys; each value is the stored key string, so changing one stops finding data
     * saved under the old string.
     */
    static final String PREFERENCE_KEY_SESSION_ID = "session_id";
    static final String PREFERENCE_KEY_SESSION_MAX_LIFE_TIME = "session_max_life_time";
    static final String PREFERENCE_KEY_SESSION_PATH = "session_path";
    static final String PREFERENCE_KEY_SESSION_START_TIMESTAMP = "session_start_timestamp";
    static final String PREFERENCE_KEY_SESSION_SCENE_BEGIN_TIMESTAMP = "session_scene_begin_timestamp";
    // login type
    static final String PREFERENCE_KEY_LOGIN_TYPE = "login_type";

    // 是否仅wifi上传
    static final String PREFERENCE_KEY_ONLY_WIFI = "only_wifi";

    // 是否关闭上传
    static final String PREFERENCE_KEY_ONOFF = "onOff";

    // 上传间隔
    static final String PREFERENCE_KEY_POLICY_INTERVAL = "policy_interval";

    // 上传策略
    static final String PREFERENCE_KEY_POLICY_SORT = "policy_sort";

    // user id
    static final String PREFERENCE_KEY_USER_ID = "user_id";

    // 是否已在线获取log配置信息
    static final String PREFERENCE_KEY_SDK_GET_LOG_CONFIG_DONE = "get_log_config_done";
    // sdk version in preference
    static final String PREFERENCE_KEY_SDK_VERSION = "version";
    // whether to open crash handler
    static final String PREFERENCE_KEY_SDK_ENABLE_CRASH_HANDLER = "enable_crash_handler";

    // basic data new key
    static final String PREFERENCE_START_IMSI = "start_imsi";
    /**
     * Most basic-data keys carry a start_ prefix, but flash_version and the keys from module_name
     * on do not; the values must stay exactly as written.
     */
    static final String PREFERENCE_START_MANUFACTURER = "start_manufacturer";
    static final String PREFERENCE_START_MODEL = "start_model";
    static final String PREFERENCE_START_LANGUAGE = "start_language";
    static final String PREFERENCE_START_IS_MOBILE_DEVICE = "start_mobile_device";
    static final String PREFERENCE_START_DEFAULT_BROWSER = "start_default_browser";
    static final String PREFERENCE_START_JAVA_SUPPORT = "start_java_support";
    static final String PREFERENCE_START_FLASH_VEREION = "flash_version";

    static final String PREFERENCE_START_MODULE_NAME = "module_name";
    static final String PREFERENCE_START_IMEI = "imei";
    static final String PREFERENCE_START_HAS_GPS = "has_gps";
    static final String PREFERENCE_START_HAS_BT = "has_bt";
    static final String PREFERENCE_START_HAS_WIFI = "has_wifi";
    static final String PREFERENCE_START_HAS_GRAVITY = "has_gravity";
    static final String PREFERENCE_START_LATITUDE = "latitude";
    static final String PREFERENCE_START_LONGITUDE = "longitude";

    static final String PREFERENCE_START_IS_JAILBROKEN = "is_jailbroken";

    static final String PREFERENCE_START_EXT_JSON = "start_ext_json";
    static final String PREFERENCE_START_WIFI_MAC = "start_wifi_mac";

    //common data
    static final String PREFERENCE_COMMON_APP_KEY = "common_app_key";
    /**
     * Common-data keys; the spellings comm_app_version and common_mcc_mnci are the stored strings
     * and must be kept as is.
     */
    static final String PREFERENCE_COMMON_OS_VERSION = "common_os_version";
    static final String PREFERENCE_COMMON_DEVICE_ID = "common_device_id";
    static final String PREFERENCE_COMMON_RESOLUTION = "common_resolution";
    static final String PREFERENCE_COMMON_DEVICE_NAME = "common_device_name";
    static final String PREFERENCE_COMMON_APP_VERSION = "comm_app_version";
    static final String PREFERENCE_COMMON_NETWORK = "common_network";
    static final String PREFERENCE_COMMON_USER_ID = "common_user_id";
    static final String PREFERENCE_COMMON_TIME = "common_time";
    static final String PREFERENCE_COMMON_MCC_MNC = "common_mcc_mnci";
    static final String PREFERENCE_COMMON_CHANNEL = "common_channel";
    static final String PREFERENCE_COMMON_TIMESTAMP = "common_timestamp";


    //activity data
    static final String PREFERENCE_ACTIVITY_SESSION_ID = "activity_session_id";
    /**
     * Activity-log keys, parallel to the activity fields in DataKeys.KEYS_ACTIVITYLOG.
     */
    static final String PREFERENCE_ACTIVITY_START_MILLIS = "activity_start_millis";
    static final String PREFERENCE_ACTIVITY_END_MILLIS = "activity_end_millis";
    static final String PREFERENCE_ACTIVITY_DURATION = "activity_duration";
    static final String PREFERENCE_ACTIVITY_ACITVITIES = "activity_activities";
    static final String PREFERENCE_ACTIVITY_ECT_JSON = "activity_ext_json";

    // actions
    int ACTION_START_UP = 0;
    /**
     * Action codes run from 0 to 12 without gaps or repeats, so each value names exactly one
     * action.
     */
    int ACTION_SCENE_BEGIN = 1;
    int ACTION_SCENE_END = 2;
    int ACTION_EVENT = 3;
    int ACTION_ERROR = 4;
    int ACTION_CRASH = 5;
    int ACTION_ONLINE_CONFIG = 6;
    int ACTION_CLIENT_DATA = 7;
    int ACTION_BATCH_UPLOAD = 8;
    int ACTION_TAG = 9;
    int ACTION_APPUPDATE = 10;
    int ACTION_LOG_CONFIG = 11;
    int ACTION_OLDDATA_UPLOAD = 12;
}
