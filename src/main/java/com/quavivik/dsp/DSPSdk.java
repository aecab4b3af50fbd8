/*
 * Holds the SDK's process-wide configuration in static fields and exposes it to the rest of the
 * library. init stores the app key, channel, secret and application context, then starts the
 * journal service and the splash and transaction modules. Until init or setUserId runs, the
 * getters return null, or 0 for the user id. The debug flag read by DSPLog, a string map of custom
 * parameters and a log level also live here and can be set at any time.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.quavivik.common.annotation.PublicApi;
import com.quavivik.dsp.batch.BatchSwitch;
import com.quavivik.dsp.batch.TransactionUtils;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.innerpage.InnerPageConfig;
import com.quavivik.dsp.views.splash.SplashManager;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.env.AppEnvironment;

import java.util.HashMap;

public class DSPSdk {
	public static final int STATE_ENABLED = 1;
	public static final int STATE_DISABLED = 0;

	private static String channel;
	private static String appKey;
	private static String appSecret;
	private static long userId;
	private static Context appContext;
	private static boolean debugEnabled;
	/**
	 * Keys are never empty and values are stored trimmed.
	 */
	private static HashMap<String,String> customParams = new HashMap<String,String>();
	/**
	 * Only stored and returned by setLogLevel and getLogLevel in this class; starts at 0.
	 */
	private static int logLevel = 0;
	private static final String TAG = "DSPSDK";


	/**
	 * 初始化SDK
	 * 
	 * @param application
	 *            Application对象
	 * @param appKey
	 *            应用Key
	 * @param channel
	 *            渠道ID
	 * @param appSecret
	 *            应用密钥
	 */
	@PublicApi
	public static void init(Application application, String appKey, String channel, String appSecret) {
		// Checked first, so no field is assigned when the application is missing.
		if (application == null) {
			throw new IllegalArgumentException("Application should not be null");
		}
		DSPSdk.appKey = appKey;
		DSPSdk.channel = channel;
		DSPSdk.appSecret = appSecret;
		DSPSdk.appContext = application;

		// Runs after the fields are assigned, so the journal service starts with the same key,
		// channel and secret that the getters return.
		DSPJournalService.startInit(appContext, appKey, channel, appSecret);
		
		// Printed only if setDebugEnabled(true) was called before init, since DSPLog checks the
		// flag at call time.
		DSPLog.info(TAG, "process:" + Process.myPid() + "," + Process.myTid() + "," + Process.myUid());

		// 默认init所有SDK功能模块
		SplashManager.init(application);
		
		TransactionUtils.register(application);

	}



	/**
	 * 获取SDK上下文对象
	 */
	public static Context getContext() {
		return appContext;
	}

	/**
	 * 获取渠道ID
	 */
	public static String getChannel() {
		return channel;
	}


	/**
	 * 获取Appkey
	 */
	public static String getAppKey() {
		return appKey;
	}

	/**
	 * 获取用户ID
	 */
	public static long getUserId() {
		return userId;
	}

	/**
	 * 获取运行环境
	 */
	public static AppEnvironment getEnv() {
		// Falls back to ENV_RELEASE while AppManager is not initialized, so early callers get
		// release settings.
		return AppManager.getInstance().isInitialized() ? AppManager.getInstance().getEnvironment() : AppEnvironment.ENV_RELEASE;
	}

	/**
	 * 设置用户ID
	 * 
	 * @param userId
	 *            当前登录用户ID
	 */
	@PublicApi
	public static void setUserId(long userId) {
		// The field is set before the journal update; appContext is still null if this runs before
		// init.
		DSPSdk.userId = userId;
		//重新更新一下userId
		DSPJournalService.updateUserId(appContext,userId);
	}

	/**
	 * 获取应用SECRET
	 */
	public static String getAppSecret() {
		return appSecret;
	}

	/**
	 * 设置是否在LOGCAT输出日志,默认为关闭
	 * 
	 * @param debugEnabled
	 *            是否输出日志
	 */
	public static void setDebugEnabled(boolean debugEnabled) {
		DSPSdk.debugEnabled = debugEnabled;
	}

	/**
	 * 日志是否输出
	 */
	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	/**
	 * 打开DSP内页
	 *
	 * @param context
	 *            用于载入页面的Context
	 * @param pageUrl
	 *            内页链接地址
	 */
	public static void openInnerPage(Context context, String pageUrl, InnerPageConfig config) {
		DSPInnerPageActivity.start(context, pageUrl, config);
	}


	/**
	 * 开启批量请求开关
	 */
	public static void startBatch() {
	    BatchSwitch.enable();
    }

    /**
     * 关闭批量请求开关
     */
    public static void stopBatch() {
	    BatchSwitch.disable();
    }

	/**
	 * 添加自定义参数
     */
	public static void putCustomParam(String key,String value) {
		if (!TextUtils.isEmpty(key)) {
			// value must be non-null because trim is called on it. The stored value is always
			// value.trim(), e.g. "  blue " becomes "blue" and "   " becomes "". An empty key is
			// ignored, and a repeated key overwrites the earlier value.
			customParams.put(key,TextUtils.isEmpty(value.trim()) ? "" : value.trim());
		}
	}

	/**
	 * 返回自定义参数值
	 */
	public static String getCustomParam(String key) {
		// Returns null for an empty or absent key, while a key stored with a blank value returns
		// "".
		if (!TextUtils.isEmpty(key) && customParams.containsKey(key)) {
			return customParams.get(key);
		}
		return null;
	}

	/**
	 * 设置当前log等级
     */
	public static void setLogLevel(int level) {
		logLevel = level;
	}

	/**
	 * 返回当前log等级
     */
	public static int getLogLevel() {
		return logLevel;
	}
}
