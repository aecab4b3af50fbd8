/*
 * The process-wide Application. onCreate stores the singleton and wires the HTTP stack, push, BI
 * tracking, BBSUtil, the account SDK, Bugly, NormandyUtils and the DSP ad SDK. It then registers
 * the account and debugger listeners. AppManager is set up first, because Bugly and DSP later read
 * its channel. The object also keeps a list of program ids that callers refill from Program lists
 * and query. Static fields hold playback state shared across the app.
 */
package com.hj.dictation;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.hj.dictation.io.model.Program;
import com.hj.dictation.util.image.ImageLoader;
import com.hj.dictation.util.normandy.NormandyUtils;
import com.hj.kubalib.util.BBSUtil;
import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountOption;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.bisdk.api.BIInject;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.util.MetaDataUtil;
import com.quavivik.common.util.ProcessUtil;
import com.quavivik.doraemon.DoraemonManager;
import com.quavivik.dsp.DSPSdk;
import com.quavivik.framework.app.AppManager;
import com.quavivik.hjxd.HJXD;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.commonimpl.LifeProcessorImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.interfaces.http.request.ApiRequestManager;
import com.quavivik.journalbi.JournalBiApplication;
import com.quavivik.journalbi.autotrack.AutoTrackConfigHolder;
import com.quavivik.pushsdk.PushFacade;
import com.quavivik.pushsdk.PushInitializer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;

public class DictationApplication extends Application {
	public static boolean isDebug = false;
	/**
	 * Start values for shared playback state; playingItemId starts as the text "null", not a Java
	 * null.
	 */
	public static String playingItemId = "null";
	public static String startTime = "0:00";
	public static String endTime = "0:00";
	public static int playCount = 0;
	public static boolean debugMode = BuildConfig.DEBUG;
	private static DictationApplication instance;
	private static ImageLoader imageLoader;
	public ArrayList<String> programIds = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		imageLoader = new ImageLoader(getApplicationContext());
		LogUtil.setEnabled(true);

		// Runs before initBugly and DSPSdk.init, which read the channel and user agent from
		// AppManager.
		AppManager.getInstance().init(this, "1.0", AnalyticsConfig.getChannel(this));
		ApiRequestManager.instance.inject(new RestVolleyImpl(), new HJHttpRequestImpl(), new LifeProcessorImpl());

		try {
			// Loads AsyncTask's class on the main thread at startup, so its static state is set up
			// there. A missing class is only logged.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// HJ push
		PushInitializer jPushInitializer = new PushInitializer();
		jPushInitializer.init(getApplicationContext(), PushFacade.isXiaomiDevice(), R.raw.globe);

		BIInject.install(new JournalBiApplication(this, DoraemonManager.getInstance()));
		// bi start
		AutoTrackConfigHolder.start(this);
		// Tracking is started and then switched off at once.
		AutoTrackConfigHolder.setTrackingActive(false);

		// init bbs sdk
		BBSUtil.registerAppContext(this);
		BBSUtil.loadConfig();

		// account about
		AppManager.getInstance().registerModule(AccountRunTime.class, AccountRunTime.instance());
		AccountOption accountOption = new AccountOption.AccountOptionBuilder().setTrial(false).setMailRegisterDisabled(false).setRegisterSkipInterest(true)
				.setSavePassword(true).setHideCloseButton(true).setIsSupportFullScreen(false).build();
		HJAccountSDK.init(this, accountOption);
		// Runs after the account SDK is set up, because it reads AccountManager's user id.
		initBugly();

		NormandyUtils.init(getAppContext());
		NormandyUtils.refresh(this);
		// init dsp
		DSPSdk.init(this, "", AppManager.getInstance().getChannel(), AppManager.getInstance().getUserAgent());
		DSPSdk.setDebugEnabled(false);

		// Registered after Bugly and DSP are initialised, so login and logout can update both.
		AccountManager.instance().registerAccountObserver(new AccountListener(this));

		HJXD.init(this, new DebuggerListener(this));

	}

	private void initBugly() {
		// With no BUGLY_ID meta-data value, crash reporting is skipped and only a log line is
		// written.
		String appId = MetaDataUtil.getMetaData(this, "BUGLY_ID");
		if (TextUtils.isEmpty(appId)) {
			Log.e("initBugly", "application init bugly error, key is null");
			return;
		}
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
		strategy.setAppChannel(AppManager.getInstance().getChannel());
		CrashReport.setUserId("" + AccountManager.instance().getUserId());
		// The debug flag comes from BuildConfig.DEBUG, which is false in this release build.
		CrashReport.initCrashReport(this, appId, BuildConfig.DEBUG, strategy);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * 判断是否是应用进程
	 *
	 * @param context 上下文
	 * @return true表示是应用进程，否则不是
	 */
	public boolean isAppProcess(Context context) {
		Log.e(DictationApplication.class.getName(), "app process checking");
		// Returns false when no main process name is declared in meta-data; otherwise it compares
		// that name with the current process.
		String appMainProcess = MetaDataUtil.getAppMainProcess(this);
		boolean isAppProcess = false;
		if (TextUtils.isEmpty(appMainProcess)) {
			isAppProcess = false;
		} else {
			isAppProcess = ProcessUtil.isCurrentProcess(this, appMainProcess);
		}
		Log.e(DictationApplication.class.getName(), "current process is app process:" + isAppProcess);
		return isAppProcess;

	}

	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	/**
	 * Returns the object stored by onCreate. If called before onCreate, it creates and keeps a new
	 * instance instead.
	 */
	public static DictationApplication getInstance() {
		if (instance == null) {
			instance = new DictationApplication();
		}
		return instance;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Replaces the ids with each program's ID, in order. A null list leaves them unchanged, an
	 * empty list clears them, and duplicates are kept.
	 */
	public void setProgramIds(ArrayList<Program> programs) {
		if (programs == null || programIds == null)
			return;
		programIds.clear();
		for (int i = 0; i < programs.size(); i++) {
			programIds.add(programs.get(i).ID);
		}
	}

	/**
	 * Linear scan that skips empty stored ids, so a null or empty programId always gives false.
	 */
	public boolean containsProgram(String programId) {
		boolean ret = false;
		for (String id : programIds) {
			if (!TextUtils.isEmpty(id) && id.equals(programId)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	public int getProgramCount() {
		return programIds.size() > 0 ? programIds.size() : 0;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs MultiDex here, before onCreate, so classes in secondary dex files can be
		// loaded.
		MultiDex.install(this);
	}
}
