/*
 * Holds app keys, scopes and a redirect URL for QQ, Weibo and WX in static fields. Each value is
 * set either by an explicit setter or, the first time its getter finds it empty, lazily from the
 * app's manifest meta-data via PackageUtils.getMetaData. getWXAPI builds one shared IWXAPI from
 * the WX key and registers it, and the installed and availability checks reuse that instance.
 * getTencent creates a Tencent instance from the QQ key. init preloads every value from
 * AppManager's context, and the methods at the end only forward to the main getters.
 */
package com.quavivik.social.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.AppManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * All state is static and shared across the process.
 */
public class SocialSdk {
	/**
	 * Meta-data names read by the lazy getters; each is looked up only while the matching field is
	 * empty.
	 */
	public static final String META_DATA_QQ_KEY = "QQ_KEY";
	public static final String META_DATA_QQ_SCOPE = "QQ_SCOPE";
	public static final String META_DATA_WEIBO_KEY = "WEIBO_KEY";
	public static final String META_DATA_WEIBO_SCOPE = "WEIBO_SCOPE";
	public static final String META_DATA_WEIBO_URL = "WEIBO_URL";
	public static final String META_DATA_WEIXIN_KEY = "WEIXIN_KEY";
	public static final String META_DATA_WEIXIN_SECRET = "WEIXIN_SECRET";
	public static final String META_DATA_WEIXIN_SCOPE = "WEIXIN_SCOPE";
	
	/**
	 * Fields start as null; because getters treat empty like null, a value missing from the
	 * meta-data is looked up again on every call.
	 */
	private static String sQQKey;
	private static String sQQScope;
	private static String sWeiboKey;
	private static String sWeiboScope;
	private static String sWeiboRedirectUrl;
	private static String sWXKey;
	private static String sWXSecret;
	private static String sWXScope;
	/**
	 * Built once by getWXAPI; changing sWXKey later does not rebuild or re-register it.
	 */
	private static IWXAPI sIWXAPI;

	/**
	 * Setter values win over meta-data only while they are non-empty; passing "" makes the next
	 * getter load the meta-data value instead.
	 */
	public static void setQQKey(String key, String scope) {
		sQQKey = key;
		sQQScope = scope;
	}

	/**
	 * The same lazy pattern is used by every getter below: an empty field is filled from
	 * meta-data, then returned, and the result may still be null or empty.
	 */
	public static String getQQKey(Context context) {
		if (TextUtils.isEmpty(sQQKey)) {
			sQQKey = PackageUtils.getMetaData(context, META_DATA_QQ_KEY);
		}
		return sQQKey;
	}

	public static String getQQScope(Context context) {
		if (TextUtils.isEmpty(sQQScope)) {
			sQQScope = PackageUtils.getMetaData(context, META_DATA_QQ_SCOPE);
		}
		return sQQScope;
	}

	public static void setWeiboKey(String key, String scope, String redirectUrl) {
		sWeiboKey = key;
		sWeiboScope = scope;
		sWeiboRedirectUrl = redirectUrl;
	}

	public static String getWeiboKey(Context context) {
		if (TextUtils.isEmpty(sWeiboKey)) {
			sWeiboKey = PackageUtils.getMetaData(context, META_DATA_WEIBO_KEY);
		}
		return sWeiboKey;
	}

	public static String getWeiboScope(Context context) {
		if (TextUtils.isEmpty(sWeiboScope)) {
			sWeiboScope = PackageUtils.getMetaData(context, META_DATA_WEIBO_SCOPE);
		}
		return sWeiboScope;
	}
	
	public static String getWeiboUrl(Context context) {
		if (TextUtils.isEmpty(sWeiboRedirectUrl)) {
			sWeiboRedirectUrl = PackageUtils.getMetaData(context, META_DATA_WEIBO_URL);
		}
		return sWeiboRedirectUrl;
	}

	/**
	 * The argument order is key, scope, secret, which differs from the order of the getters.
	 */
	public static void setWeixinKey(String key, String scope, String secret) {
		sWXKey = key;
		sWXScope = scope;
		sWXSecret = secret;
	}

	public static String getWeixinKey(Context context) {
		if (TextUtils.isEmpty(sWXKey)) {
			sWXKey = PackageUtils.getMetaData(context, META_DATA_WEIXIN_KEY);
		}
		return sWXKey;
	}

	public static String getWeixinSecret(Context context) {
		if (TextUtils.isEmpty(sWXSecret)) {
			sWXSecret = PackageUtils.getMetaData(context, META_DATA_WEIXIN_SECRET);
		}
		return sWXSecret;
	}

	public static String getWeixinScope(Context context) {
		if (TextUtils.isEmpty(sWXScope)) {
			sWXScope = PackageUtils.getMetaData(context, META_DATA_WEIXIN_SCOPE);
		}
		return sWXScope;
	}

	/**
	 * The first call fixes the key used. It uses the application context and registers the app
	 * with that same key; true is passed as the SDK's signature-check flag.
	 */
	public static IWXAPI getWXAPI(Context context) {
		if (sIWXAPI == null) {
			sIWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), getWeixinKey(context), true);
			sIWXAPI.registerApp(getWeixinKey(context));
		}
		return sIWXAPI;
	}
	
	public static boolean isWXEnable(Context context) {
		// Both the installed flag and a supported API level of at least Build.MIN_SDK_INT are
		// required; the second getWXAPI call returns the cached instance.
		return getWXAPI(context).isWXAppInstalled() && getWXAPI(context).getWXAppSupportAPI() >= Build.MIN_SDK_INT;
	}
	
	public static Tencent getTencent(Context context) {
		// Each call goes through Tencent.createInstance with the current QQ key and the
		// application context.
		return Tencent.createInstance(getQQKey(context), context.getApplicationContext());
	}

	/**
	 * Loads the keys of the three platforms from the manifest meta-data of the app.
	 */
	public static void init() {
		// Requires AppManager to already hold a context. The return values are discarded; the
		// calls only fill the cached fields.
		Context context = AppManager.getInstance().getContext();
		getQQKey(context);
		getQQScope(context);
		getWeiboKey(context);
		getWeiboScope(context);
		getWeiboUrl(context);
		getWeixinKey(context);
		getWeixinSecret(context);
		getWeixinScope(context);
	}

	/**
	 * From here on, each method only forwards to one of the getters or checks above, under another
	 * name.
	 */
	public static String getQQAppId(Context context) {
		return getQQKey(context);
	}

	public static String getAppId(Context context) {
		return getWeixinKey(context);
	}

	public static String getAppSecret(Context context) {
		return getWeixinSecret(context);
	}

	public static String getScope(Context context) {
		return getWeixinScope(context);
	}

	public static IWXAPI getWxApi(Context context) {
		return getWXAPI(context);
	}

	public static boolean isWXAppInstalled(Context context) {
		return getWXAPI(context).isWXAppInstalled();
	}

	public static boolean isWxInstalled(Context context) {
		return isWXAppInstalled(context);
	}

	public static boolean isWxAvailable(Context context) {
		return isWXEnable(context);
	}

	public static Tencent getTencentApi(Context context) {
		return getTencent(context);
	}

	public static Tencent getQQHandler(Context context) {
		return getTencent(context);
	}
}
