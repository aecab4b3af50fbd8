/*
 * Shared constants for the push SDK: Intent extra and Bundle keys, manifest meta-data names,
 * Intent action strings, URL scheme prefixes and numeric state codes. AndroidUtils reads several
 * of them, such as IS_MI_KEY, MSG_ID_KEY and TYPE_KEY as extra names and ANS_APPKEY_KEY and
 * ANS_CHANNEL_KEY as meta-data names, so changing a value changes both what is written and what is
 * read.
 */
package com.quavivik.pushsdk.constants;

public interface PushConstants {
	public static final String TYPE_KEY = "type";
	public static final String ARG1_KEY = "arg1";
	public static final String ARG2_KEY = "arg2";
	/**
	 * Extra name for the boolean that every AndroidUtils start helper attaches;
	 * startServiceWithMessage sets it true only when its type argument is 1.
	 */
	public static final String IS_MI_KEY = "isMi";
	public static final String EXTRA_KEY = "extra";
	public static final String MSG_ID_KEY = "msg_id";
	public static final String PACKAGE_NAME_KEY = "package_name";
	public static final String TAGS_KEY = "globe_pushsdk_tags";
	public static final String ALIAS_KEY = "globe_pushsdk_alias";

	public static final String CUSTOM_EVENT_ENABLE_KEY = "globe.pushsdk.custom.event.enable";
	
	public static final String CUSTOM_EVENT_ENABLE_FLAG = "globe.pushsdk.custom.event.enable";

	public static final String NOTIFY_CREATOR_CLASS_KEY = "globe.pushsdk.custom.notifycreator.class";
	
	public static final String EVENT_CREATOR_CLASS_KEY = "globe.pushsdk.custom.eventcreator.class";
	
	/**
	 * 展示处理类
	 */
	public static final String SHOW_CLASS_KEY = "globe.pushsdk.custom.show.class";
	
	/**
	 * url schemes
	 */
	public interface SchemeConstants
	{
		String HTTP_SCHEME = "http";
		/**
		 * Prefix that AndroidUtils.getLaunchIntent removes before treating the rest of the URL as
		 * a package name; incoming URLs must match it character for character, because the check
		 * is an exact startsWith.
		 */
		String LAUNCH_SCHEME = "luanch://";
	}
	
	public static final String DEVICE_API_URL = "http://notify.push-api.example/push/v1/device";

	public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String SECOND_APP_ID = "YOUR_SECOND_APP_ID";

	/**
	 * Manifest meta-data names; getAppKey and getChannel pass the two ANS_ names to
	 * getMetaDataString, which falls back to an int entry when the value is not a string.
	 */
	public static final String ANS_APPKEY_KEY = "ANS_APPKEY";
	public static final String ANS_CHANNEL_KEY = "ANS_CHANNEL";
	public static final String UMENG_CHANNEL_KEY = "UMENG_CHANNEL";
	public static final String JPUSH_CHANNEL_KEY = "JPUSH_CHANNEL";

	public static final String KEY_HEX_PRIMARY = "973837C0F2FF4421F1F874A8C2662F64F79BEEBEF86EDB4640E1D324C0CB361A";
	public static final String KEY_HEX_SECONDARY = "F22F51348579C1EA7965DFDAF9F65D2F";

	public static final String ALIAS_PARAM_KEY = "alias";
	public static final String GETUI_ALIAS_KEY = "getui_alias";
	public static final String TAGS_PARAM_KEY = "tags";
	public static final String GETUI_TAGS_KEY = "getui_tags";

	public static final String MUTE_KEY = "mute";
	public static final String USER_ID_KEY = "user_id";
	
	/**
	 * Intent action strings; whichever one a caller hands to an AndroidUtils start helper becomes
	 * the action of the explicit intent delivered to PushSdkService.
	 */
	public static final String ACTION_SDK_TYPE = "com.quavivik.pushsdk.SDK_TYPE";
	public static final String ACTION_SERVER_REGISTER_ID = "com.quavivik.pushsdk.server.REGISTER_ID";
	public static final String ACTION_SERVER_MESSAGE_RECEIVE = "com.quavivik.pushsdk.server.MESSAGE_RECEIVE";
	public static final String ACTION_SERVER_SET_SUCCESS = "com.quavivik.pushsdk.server.SET_SUCCESS";
	public static final String ACTION_SERVER_SHOW_NOTIFY = "com.quavivik.pushsdk.server.SHOW_NOTIFY";
	
	public static final String ACTION_RECEIVE_REGISTER_ID = "com.quavivik.pushsdk.receive.REGISTER_ID";
	public static final String ACTION_RECEIVE_MESSAGE_RECEIVE = "com.quavivik.pushsdk.receive.MESSAGE_RECEIVE";
	public static final String ACTION_RECEIVE_SET_SUCCESS = "com.quavivik.pushsdk.receive.SET_SUCCESS";
	public static final String ACTION_RECEIVE_OPENED = "com.quavivik.pushsdk.receive.OPENED";
	
	public static final String REGISTER_ID_KEY = "register_id";
    public static final String NOTIFICATION_ID_KEY = "notification_id";
    
    /**
     * Because the left operand is already a String, each char literal is appended as its
     * character, not as its numeric code.
     */
    public static final String HEX_VALUE_TAG = "0x" + '5' + '6' + 'f' + 'c' + '2';
    
	/**
	 * Plain codes 0 to 4 with no meaning attached here; compare stored states against these names
	 * rather than bare numbers.
	 */
	public interface PushState {
		public static final int PUSH_STATE_0 = 0;
		public static final int PUSH_STATE_1 = 1;
		public static final int PUSH_STATE_2 = 2;
		public static final int PUSH_STATE_3 = 3;
		public static final int PUSH_STATE_4 = 4;
	}
}
