/*
 * Holds the shared string keys for update analytics and stored files. Event ids come in three
 * groups, request, update available and downloaded, each covering the same four resource kinds.
 * UpdateRequests uses the request ids along with the app version, channel and name parameter keys.
 */
package com.quavivik.doraemon.tracking;

public class DoraemonConstants {

    public static final String EVENT_PLUGIN_REQUEST = "Bi_plugin_request";
    public static final String EVENT_CONFIG_REQUEST = "Bi_config_request";
    public static final String EVENT_PATCH_REQUEST = "Bi_patch_request";
    public static final String EVENT_OFFLINEPACKAGE_REQUEST = "Bi_offlinepackage_request";

    /**
     * These event ids mark that a check found an update, one per resource kind, matching the
     * request ids above.
     */
    public static final String EVENT_OFFLINEPACKAGE_HAVE_UPDATE = "Bi_offlinepackage_haveUpdate";
    public static final String EVENT_CONFIG_HAVE_UPDATE = "Bi_config_haveUpdate";
    public static final String EVENT_PLUGIN_HAVE_UPDATE = "Bi_plugin_haveUpdate";
    public static final String EVENT_PATCH_HAVE_UPDATE = "Bi_patch_haveUpdate";

    public static final String EVENT_OFFLINEPACKAGE_DOWNLOADED = "Bi_offlinepackage_downloaded";
    public static final String EVENT_CONFIG_DOWNLOADED = "Bi_config_downloaded";
    public static final String EVENT_PLUGIN_DOWNLOADED = "Bi_plugin_downloaded";
    public static final String EVENT_PATCH_DOWNLOADED = "Bi_patch_downloaded";

    /**
     * These keys name the entries of analytics parameter maps; the first three are the ones filled
     * in when tracking check requests.
     */
    public static final String PARAM_APP_VERSION = "app_version";
    public static final String PARAM_APP_CHANNEL = "app_channel";
    public static final String PARAM_APP_NAME = "app_name";
    public static final String PARAM_PACKAGE_NAME = "package_name";
    public static final String PARAM_PACKAGE_VERSION = "package_version";
    public static final String PARAM_IS_FORCE = "is_force";
    public static final String PARAM_CONFIG_CONTENT = "config_content";
    public static final String PARAM_FORCE_UPDATE_URL = "force_update_url";

    public static final String CONFIG_FILE_NAME = "mmpconfig.json";
    /**
     * String force flags, "1" for forced and "0" for not forced, kept as strings to sit in
     * String-valued parameter maps.
     */
    public static final String FORCE_FLAG_TRUE = "1";
    public static final String FORCE_FLAG_FALSE = "0";
    public static final String VERSION_FILE_NAME = "version.txt";
}
