/*
 * Shared constants for the journal analytics code: preference keys, keys named for the app key and
 * channel, index names, payload field keys for device and network details, and a -1 value named as
 * the invalid id.
 */
package com.quavivik.journalbi.journal.constants;

public class JournalConstants {
    public static final int INVALID_ID = -1;
    public static final String PREF_KEY_DEVICE_ID = "bi_preference_key_device_id";
    public static final String KEY_ANS_APP_KEY = "ANS_APPKEY";
    public static final String KEY_ANS_CHANNEL = "ANS_CHANNEL";
    public static final String LOG_VERSION = "1100";
    public static final String SOURCE_CODE = "100";
    public static final String PREF_KEY_LOG_CONFIG = "bi_preference_key_log_config";
    public static final String INDEX_ANALYTICS = "analytics_index";
    public static final String INDEX_CLIENT = "analytics_client_index";
    public static final String INDEX_EVENT = "analytics_event_index";
    public static final String INDEX_SESSION = "analytics_session_index";
    public static final String KEY_LOGIN_TYPE = "__logintype__";
    /**
     * KEY_BSSID through KEY_NEIGHBORING name Wi-Fi access point and cell tower fields (cell id,
     * location area code, mobile network and country codes, neighbouring cells).
     */
    public static final String KEY_BSSID = "bssid";
    public static final String KEY_CID = "cid";
    public static final String KEY_LAC = "lac";
    public static final String KEY_MNC = "mnc";
    public static final String KEY_MCC = "mcc";
    public static final String KEY_NEIGHBORING = "neighboring";
    public static final String KEY_INSTALLED = "installed";
    /**
     * KEY_IMEI through KEY_UUID name device identifier fields; KEY_RX_BYTE and KEY_TX_BYTE name
     * received and transmitted byte counts.
     */
    public static final String KEY_IMEI = "imei";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_WIFI_MAC = "wifi_mac";
    public static final String KEY_SERIAL = "serial";
    public static final String KEY_SERIAL_NUM = "serial_num";
    public static final String KEY_UUID = "uuid";
    public static final String KEY_BISDK_VERSION ="bisdk_version";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_RX_BYTE = "rx_byte";
    public static final String KEY_TX_BYTE = "tx_byte";
}
