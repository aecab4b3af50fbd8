/*
 * Maps each payload kind to short wire key names, with integer indices into those arrays, so a
 * caller writes KEYS_EVENT[EVENT_LABEL] to get "a4". Each KEYS_ array pairs with the index
 * constants that share its prefix, and every index must equal the array position of its entry.
 * DATA_TYPE_ numbers tell the payload kinds apart. CommonKeys bundles the index, long name and
 * short name of each common field in one place.
 */
package sdk.quavivik.analytics.constants;

/**
 * <p>
 * <b>功能描述：</b>POST数据字段长度平衡<br />
 * <p>
 * <b>使用方法：</b><br/>
 * <p>
 * <b>特殊说明：</b><br/>
 */
public class DataKeys {

    /**
     * data type
     */
    public static final int DATA_TYPE_COMMON = 0;
    /**
     * Values 0 to 6 are distinct, one per payload kind, from common through log config.
     */
    public static final int DATA_TYPE_CLIENT = 1;
    public static final int DATA_TYPE_EVENT = 2;
    public static final int DATA_TYPE_ACTIVITY = 3;
    public static final int DATA_TYPE_ERROR = 4;
    public static final int DATA_TYPE_BATCH = 5;
    public static final int DATA_TYPE_LOGCONFIG = 6;

    /**
     * The same short names ("a1", "a2", ...) recur in several arrays, so a key only has meaning
     * together with its payload type.
     */
    public static final String[] KEYS_EVENT = {
            "a1", // event_type
            "a2", // event_identifier
            "a3", // event_json
            "a4", // event_label
            "a5", // activity
            "a6", // acc
            "a7" // event_session_id
    };

    /**
     * Indices into KEYS_EVENT; EVENT_SESSION_ID, 6, points at the last entry, "a7".
     */
    public static final int EVENT_TYPE = 0;
    public static final int EVENT_IDENTIFIER = 1;
    public static final int EVENT_JSON = 2;
    public static final int EVENT_LABEL = 3;
    public static final int EVENT_ACTIVITY = 4;
    public static final int EVENT_ACC = 5;
    public static final int EVENT_SESSION_ID = 6;

    public static final String[] KEYS_ERRORLOG = {
            "a1", // stack trace
            "a2", // activity
            "a3" // ext json
    };
    /**
     * Indices 0 to 2 of KEYS_ERRORLOG, in the same order as the array.
     */
    public static final int ERRORLOG_STACKTRACE = 0;
    public static final int ERRORLOG_ACTIVITY = 1;
    public static final int ERRORLOG_EXT_JSON = 2;

    /**
     * The "c" prefix keeps the common short names apart from the "a" names the per-type arrays
     * use.
     */
    public static final String[] KEYS_COMMON = {
            "c0", // app key
            "c1", // os version
            "c2", // device id
            "c3", // resolution
            "c4", // devi name
            "c5", // app version
            "c6", // network
            "c7", // user id
            "c8", // time
            "c9", // mmc mnc
            "ca", // channel
            "cb" // timestamp
    };

    /**
     * Twelve indices, 0 to 11, matching both KEYS_COMMON and the CommonKeys entries; for example
     * COMMON_CHANNEL is 10, which gives "ca", the same short name as CommonKeys.CHANNEL.
     */
    public static final int COMMON_APPKEY = 0;
    public static final int COMMON_OS_VERSION = 1;
    public static final int COMMON_DEVICEID = 2;
    public static final int COMMON_RESOLUTION = 3;
    public static final int COMMON_DEVICENAME = 4;
    public static final int COMMON_VERSION = 5;
    public static final int COMMON_NETWORK = 6;
    public static final int COMMON_USERID = 7;
    public static final int COMMON_TIME = 8;
    public static final int COMMON_MCCMNC = 9;
    public static final int COMMON_CHANNEL = 10;
    public static final int COMMON_TIMESTAMP = 11;

    /**
     * Nineteen entries; after "a9" the names continue with letters, "aa" through "aj".
     */
    public static final String[] KEYS_CLIENTDATA = {
            "a1", // imsi
            "a2", // wifi mac
            "a3", // manufacturer
            "a4", // model
            "a5", // language
            "a6", // ismobiledevice
            "a7", // defaultbrowser
            "a8", // javasupport
            "a9", // flashversion
            "aa", // modulename
            "ab", // imei
            "ac", // havegps
            "ad", // havebt
            "ae", // havewifi
            "af", // havegravity
            "ag", // latitude
            "ah", // longitude
            "ai", // isJailBroken
            "aj" // ext json
    };

    /**
     * Run from 0 to 18 in array order; CLIENTDATA_EXT_JSON, 18, is the last entry, "aj".
     */
    public static final int CLIENTDATA_IMSI = 0;
    public static final int CLIENTDATA_WIFIMAC = 1;
    public static final int CLIENTDATA_MANUFACTURER = 2;
    public static final int CLIENTDATA_MODEL = 3;
    public static final int CLIENTDATA_LANGUAGE = 4;
    public static final int CLIENTDATA_ISMOBILEDEVICE = 5;
    public static final int CLIENTDATA_DEFAULTBROWSER = 6;
    public static final int CLIENTDATA_JAVASUPPORT = 7;
    public static final int CLIENTDATA_FLASHVERSION = 8;
    public static final int CLIENTDATA_MODULENAME = 9;
    public static final int CLIENTDATA_IMEI = 10;
    public static final int CLIENTDATA_HAVEGPS = 11;
    public static final int CLIENTDATA_HAVEBT = 12;
    public static final int CLIENTDATA_HAVEWIFI = 13;
    public static final int CLIENTDATA_HAVEGRAVITY = 14;
    public static final int CLIENTDATA_LATITUDE = 15;
    public static final int CLIENTDATA_LONGITUDE = 16;
    public static final int CLIENTDATA_ISJAILBROKEN = 17;
    public static final int CLIENTDATA_EXT_JSON = 18;

    public static final String[] KEYS_ACTIVITYLOG = {
            "a1", // session id
            "a2", // start millis
            "a3", // end millis
            "a4", // activities
            "a5", // duration
            "a6" // ext json
    };
    public static final int ACTIVITYLOG_SESSION_ID = 0;
    public static final int ACTIVITYLOG_START_MILLIS = 1;
    public static final int ACTIVITYLOG_END_MILLIS = 2;
    /**
     * Declared out of numeric order but matching the array: duration "a5" sits at 4 and activities
     * "a4" at 3, so edits must follow array positions, not declaration order.
     */
    public static final int ACTIVITYLOG_DURATION = 4;
    public static final int ACTIVITYLOG_ACTIVITIES = 3;
    public static final int ACTIVITYLOG_EXT_JSON = 5;

    /**
     * Batch keys use full names rather than short codes; the BATCH_ indices 0 to 4 follow this
     * order.
     */
    public static final String[] KEYS_BATCH = {
            "appkey",
            "clientData",
            "eventInfo",
            "activityInfo",
            "errorInfo"
    };
    public static final int BATCH_APPKEY = 0;
    public static final int BATCH_CLIENTDATA = 1;
    public static final int BATCH_EVENTINFO = 2;
    public static final int BATCH_ACTIVITYINFO = 3;
    public static final int BATCH_ERRORINFO = 4;

    /**
     * Full-name keys indexed by LOGCONFIG_APPKEY 0 and LOGCONFIG_VERSION 1.
     */
    public static final String[] KEYS_LOGCONFIG = {
            "appkey",
            "version"
    };

    public static final int LOGCONFIG_APPKEY = 0;
    public static final int LOGCONFIG_VERSION = 1;

    /**
     * Full-name keys; RLOGCONFIG_FLAG through RLOGCONFIG_SORT index them 0 to 5 in this order.
     */
    public static final String[] KEYS_RLOGCONFIG = {
            "flag",
            "interval",
            "killme",
            "onlywifi",
            "session",
            "sort"
    };

    public static final int RLOGCONFIG_FLAG = 0;
    public static final int RLOGCONFIG_INTERVAL = 1;
    public static final int RLOGCONFIG_KILLME = 2;
    public static final int RLOGCONFIG_ONLYWIFI = 3;
    public static final int RLOGCONFIG_SESSION = 4;
    public static final int RLOGCONFIG_SORT = 5;

    /**
     * extJson key for sending login type, defined by the sdk user
     */
    public static final String EXT_KEY_LOGIN_TYPE = "__logintype__";

    /**
     * Package-private contract that CommonKeys fulfils; the accessor name vlaue is spelled this
     * way, and implementers must match it.
     */
    interface IDataKeys {
        public int index();

        public String vlaue();

        public String shortName();
    }

    /**
     * common keys, 由于有字段名称缩写的需求，所以common部分的key单独写
     */
    public enum CommonKeys implements IDataKeys {
        /**
         * Each entry's index equals its KEYS_COMMON position, and its short name equals that
         * array's entry. Long names such as appkey and timestamp match keys
         * PostDataGenerater.getCommonParamsJSONObject writes.
         */
        APP_KEY(0, "appkey", "c0"),
        OS_VERSION(1, "os_version", "c1"),
        DEVICE_ID(2, "deviceid", "c2"),
        RESOLUTION(3, "resolution", "c3"),
        DIVICE_NAME(4, "devicename", "c4"),
        APP_VERSION(5, "version", "c5"),
        NETWORK(6, "network", "c6"),
        USER_ID(7, "userid", "c7"),
        TIME(8, "time", "c8"),
        MMC_MNC(9, "mccmnc", "c9"),
        CHANNEL(10, "channel", "ca"),
        TIME_STAMP(11, "timestamp", "cb");

        private final int index;
        private final String vlaue;
        private final String shortName;

        /**
         * The value parameter is stored in the field vlaue, which the vlaue() accessor returns.
         */
        private CommonKeys(int index, String value, String shortName) {
            this.index = index;
            this.vlaue = value;
            this.shortName = shortName;
        }

        @Override
        public int index() {
            return this.index;
        }

        @Override
        public String vlaue() {
            return this.vlaue;
        }

        @Override
        public String shortName() {
            return this.shortName;
        }
    }
}
