/*
 * Routes analytics actions from the app into session tracking, event and error records, and upload
 * requests. doAnalyticsAction maps an integer action code onto the anonymous IAnalyticsActions
 * implementation, which builds info holders (common device data plus one record of the action's
 * type), merges them into JSON, stores them through AnalyticsStorageHelper and hands the row id to
 * ReportSender. Begin and end calls share session state through stored keys (session_id,
 * session_path, start_time, session_scene_begin_timestamp), so an end is only reported when it
 * matches the stored begin. Startup work runs while the cached client record is still unset. The
 * nested CrashHandler feeds uncaught exceptions back through the same path as action 4.
 */
package sdk.quavivik.analytics.model;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.IAnalyticsActions;
import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.model.CommonInfo;
import com.quavivik.bisdk.model.SceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import sdk.quavivik.analytics.AnalyticsAgent;
import sdk.quavivik.analytics.data.AbalyticsDataFactory;
import sdk.quavivik.analytics.data.InfoHolder;
import sdk.quavivik.analytics.debug.Config;
import sdk.quavivik.analytics.debug.debugInfo;
import sdk.quavivik.analytics.interfaces.IInfoData;
import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;
import sdk.quavivik.analytics.utils.AnalyticsBaseInfo;
import sdk.quavivik.analytics.utils.DeviceIdUtils;
import sdk.quavivik.analytics.utils.MD5Utils;
import sdk.quavivik.analytics.utils.StringUtils;

public class  AnalyticDataHandler {
	
	Context mApplicationContext = null;
	/**
	 * Created lazily by getInstance; every later call returns this same object.
	 */
	private static AnalyticDataHandler sInstance = null;
	/**
	 * Null until getClientData first builds it, and isFirstStart tests exactly that. getClientData
	 * is only reached when startup finds the SDK enabled, so while it is switched off this stays
	 * null and startup work repeats on each action.
	 */
	private volatile IInfoData mClientInfoData = null;

	CrashHandler mCrashHandler = new CrashHandler();
	/**
	 * The default handler that was installed before enableCrashHandler first ran. It is restored
	 * when crash handling is turned off, and chained to after a crash is recorded.
	 */
	static Thread.UncaughtExceptionHandler  mDefaultHandler = null;
	/**
	 * Number of uncaught exceptions already handled; once it is above zero, a further one exits
	 * the process at once.
	 */
	static int uncaughtExceptionSafeCount = 0;
	private AnalyticDataHandler()
	{
		
	}	
	/**
	 * 获取单例
	 * @return AnalyticDataHandler 实例
	 */
	public static AnalyticDataHandler getInstance(){		
		if(sInstance == null)
			sInstance = new AnalyticDataHandler();
		return sInstance;
	}
	
	public final void init(Context context) {
		// setDumpPath and handleInitData read and write through SharedDatabase.instance(), which
		// this configures under the name "bisdk".
		SharedDatabase.configure(context, "bisdk");
	}
	
	/**
	 * @param path
	 * @throws IllegalArgumentException
	 */
	public void setDumpPath(final String path) throws IllegalArgumentException {
		// Rejects both null and empty paths, although the message mentions only null.
		if (TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("Argument path is null.");
		}
		
		// handleInitData reads this at first start; a non-empty value triggers a crash-log upload.
		SharedDatabase.instance().put("dump_file_path", path);
	}

	/**
	 * Synchronized so two callers cannot both see the first-start state and run startup twice.
	 * Every call after startup has sent client data does nothing.
	 */
	public synchronized void handleInitData(final Context context) {
		if (isFirstStart()) {
			debugInfo.loge("handlerInitData");
			AnalyticsStorageHelper.setContext(context);
		
			// onStartup registers with ReportSender and, if the SDK is enabled, builds the client
			// record, which ends the first-start phase.
			mOnAnalyticsAction.onStartup(context);
			
			String path = SharedDatabase.instance().getString("dump_file_path", "");
			
			//如果有dump文件
			if (!TextUtils.isEmpty(path)) {
				AnalyticsAgent.onCrashLog(context);
			}
		}
	}

	public void doAnalyticsAction(Context context, int action, HashMap<String,String>kvs,
             String...params)
	{
		//params[0] event type
		//params[1] event id
		//params[2] event acc
		//params[3] event label
		//params[4] event attr params
		debugInfo.loge("action:"+action);
		debugInfo.loge("context:"+context);
		// Captured before handleInitData, which may set mClientInfoData; action 0 checks it so
		// startup does not run a second time on the very first call.
		boolean firstStart = isFirstStart();
		handleInitData(context);
		switch (action) {
		case 0:
			if(!firstStart){
				mOnAnalyticsAction.onStartup(context);
			}
			break;
		case 1:
			// A null params selects the activity path, using the context's class name as the
			// scene. A call with no extra arguments passes an empty array, not null, so it takes
			// the named-scene branch, where params[0] needs at least one element.
			if(params==null){
				mOnAnalyticsAction.onResume(context, context.getClass().getName());
			}else{
				mOnAnalyticsAction.onSceneBegin(context, params[0]);
			}
			break;
		case 2:
			if(params==null){
				mOnAnalyticsAction.onPause(context,context.getClass().getName());				
			}else{
				mOnAnalyticsAction.onSceneEnd(context, params[0]);				
			}

			break;
			
		case 3:
			mOnAnalyticsAction.onEventLog(context, kvs, params);
			break;
		case 4:
			// The error text is params[0] when given, otherwise null.
			String str = null;
			if(params == null){
				str = null;
			}else{
				str = params[0];				
			}
			debugInfo.logd(str);
			mOnAnalyticsAction.onErrorLog(context,str);
			break;
		case 5:
			mOnAnalyticsAction.onUploadCrashLog(context);
			break;
			
        case 6:
        	mOnAnalyticsAction.onGetOnlineConfiguration(context);
        	break;
		case 8:
			mOnAnalyticsAction.onBatchUploadLog(context);
			break;
			
		case 11:
			//从服务器获取配置信息，放到ReportSender处理
			mOnAnalyticsAction.onGetLogConfiguration(context);
			break;
		}
	}
	
	/**
	 * Merges all holders into one JSON object, stores it as a row of dataType, and returns the row
	 * id. It returns -1 when the JSON is blank or the insert fails, and in that case nothing is
	 * passed to ReportSender.
	 */
	synchronized long saveAndReport(Context ctx, int action, int dataType,
			int priority, IInfoData... datas) {
		long rt = -1;
		debugInfo.logw("data:" + datas.getClass().getName());
		String data = AnalyticJsonHelper.convert2Json(datas);
		debugInfo.loge("data:"+data);
		if (!StringUtils.isBlank(data)) {

			rt = AnalyticsStorageHelper.db_addPostContent(ctx, dataType, data);

			if (rt != -1) {
				ReportSender.getInstance().doReport(rt, action, priority);
			} else {
				debugInfo.loge("save data failed.");
			}
		}
		return rt;
	}
	
	/**
	 * 清除session下保存的信息
	 * @param context
	 */
	protected static void clearSessionInfo(Context context){
		// Resets only the begin time and begin timestamp; session_id and session_path are kept.
		// The context is only checked for null.
		if(context!=null){
			AnalyticsStorageHelper.put("start_time", "");
			AnalyticsStorageHelper.put("session_scene_begin_timestamp", 0L);

		}
	}
	/**
	 * 记录开始时的information
	 * @param curSessionId
	 * @param sceneName
	 */
	protected void procBeginData(Context context, String curSessionId, String sceneName){
		debugInfo.loge("sendBeginData sceneName:"+sceneName);
		// These three keys are what onPause reads back to pair an end with this begin.
		String startTime = AnalyticsBaseInfo.getTime();
		long currenttime = System.currentTimeMillis();
		
		AnalyticsStorageHelper.put("session_scene_begin_timestamp", currenttime);
		AnalyticsStorageHelper.put("start_time", startTime);
		AnalyticsStorageHelper.put("session_path", sceneName);
	}
	
	protected String getSessionId(Context context){
		// Null if no session has been created yet.
		String SessionId = AnalyticsStorageHelper.getString("session_id",null);
		return SessionId;	
	}
	
	/**
	 * 组织结束时发送的information
	 * @param curSessionId
	 * @param sceneName
	 * @param startTime
	 * @param timestamp
	 */
	protected void sendEndData(Context context,String curSessionId, String sceneName, String startTime,long timestamp)
	{					
		//org info
		InfoHolder ic = getCommonData(context);
		// The scene record (holder type 3): index 0 is the session id, 1 the start time, 2 the end
		// time, 3 the scene name, 4 the duration and 5 the extra JSON.
		InfoHolder activityInfo = AbalyticsDataFactory.creatData(3);
		String sessionId = getSessionId(context);
		long currentTime = System.currentTimeMillis();

		// Duration in milliseconds; for example, a begin timestamp of 1000 and a current time of
		// 4500 give 3500.
		long lifetime = currentTime - timestamp;

		//add activity info.
		activityInfo.setValue(0, sessionId);
		activityInfo.setValue(3, sceneName);
		activityInfo.setValue(1, startTime);
		activityInfo.setValue(2, AnalyticsBaseInfo.getTime());
		activityInfo.setValue(4,lifetime);
		String logintype = AnalyticsStorageHelper.getString("login_type", "");
		// Wrapped as a one-key JSON string; an unset login type gives {"login_type":""}.
		activityInfo.setValue(5, "{\"login_type\":\""+logintype+"\"}");
		
		debugInfo.logi("data end:"+ic.toString());
		debugInfo.logi("data end:"+activityInfo.toString());

		//Save scene data
		if(saveAndReport(context, 2, 3, 0,ic,activityInfo)!= -1)
		{
			// Clears the begin data only when the stored begin timestamp is the one just ended, so
			// ending a named scene from the list leaves the activity's begin data intact.
			if(timestamp == AnalyticsStorageHelper.getLong("session_scene_begin_timestamp",0)){
				clearSessionInfo(context);
			}
			//记录最后一次会话时间
			AnalyticsStorageHelper.put("session_start_timestamp", currentTime);
		}
	}

	/**
	 * 计算离上次终止时是否超出保持时间
	 * @param context
	 * @return
	 */
	protected boolean keepPreSession(Context context)
	{
		// Returns true when the time since the last reported end is at most session_max_life_time
		// (default 30000 ms); otherwise it stores a fresh session id and returns false. For
		// example, a last end at 10,000 and a current time of 45,000 give 35,000, which is over
		// 30,000, so a new id is made.
		long currentTimestamp = System.currentTimeMillis();
		long preTimestamp = AnalyticsStorageHelper.getLong("session_start_timestamp",0);
		
		long interval = currentTimestamp - preTimestamp;
		
		//得到app 在background的限定时长.
		long minTime = AnalyticsStorageHelper.getLong("session_max_life_time",30000L);
		boolean keep = false;
		//离上次修改session的时间超过了限定时长.
		if(interval>minTime){
			String deviceId = AnalyticsBaseInfo.getDeviceId(context);
			String timeStr = AnalyticsBaseInfo.getTime();
			String oldId = deviceId+timeStr;
			//直接生成32位的id号
			oldId = MD5Utils.encrypt2md5(oldId);
			//存储当前的id号
			AnalyticsStorageHelper.put("session_id", oldId);
			keep = false;			
		}else {
			keep = true;
		}
		return keep;
	}
	
	/**
	 * The id is the MD5 of device id plus current time string, stored as session_id and returned;
	 * each onResume therefore starts a new id.
	 */
	protected String createNewSessioId(Context context){
		String deviceId = AnalyticsBaseInfo.getDeviceId(context);
		String timeStr = AnalyticsBaseInfo.getTime();
		String oldId = deviceId+timeStr;
		//直接生成32位的id号
		oldId = MD5Utils.encrypt2md5(oldId);
		//存储当前的id号
		AnalyticsStorageHelper.put("session_id", oldId);
		
		return oldId;
	}
	
	/**
	 * Receives every dispatched action. The scenes list is per-instance state shared by the scene
	 * and pause callbacks.
	 */
	private final IAnalyticsActions mOnAnalyticsAction = new IAnalyticsActions() {
		// Named scenes begun and not yet ended, in begin order. Duplicate names are allowed.
		ArrayList<SceneData>  scenes = new ArrayList<SceneData>();
		@Override
		public void onStartup(Context context) {
			//注册
			ReportSender.getInstance().regActionProc(mOnAnalyticsAction);
			//do start work.

			//第一步获取全局配置
			getLogConfig(context);
			
			// Startup sends client data and old-data uploads only when enabled; the log-config
			// request above is always sent.
			if (isSDKEnabled(context)) {
				//做上报
				doActionClient(context);
				
    			//do old data,to upload				
				oldDataBatchUpload(context);
			}
		}

		@Override
		public void onResume(Context context, String sceneName) {		
			String newId=  createNewSessioId(context);
			//处理开始数据
			procBeginData(context, newId, sceneName);
			
		}
		
		@Override
		public void onPause(Context context, String sceneName) {
			String curSessionId = getSessionId(context);
			String preSceneName = AnalyticsStorageHelper.getString("session_path",null);
			String preTime = AnalyticsStorageHelper.getString("start_time",null);
			long preTimestamp =  AnalyticsStorageHelper.getLong("session_scene_begin_timestamp",0);
			
			debugInfo.loge("onSceneEnd timestamp:"+preTimestamp+"|"+curSessionId+"|"+preSceneName);
			// The end is reported only when a session exists, the stored path equals this scene
			// name ignoring case, and a begin timestamp is set. For example, resume of A followed
			// by pause of B sends nothing.
			if(!StringUtils.isBlank(curSessionId)&&!StringUtils.isBlank(preSceneName)
					&&sceneName.equalsIgnoreCase(preSceneName)&&preTimestamp!=0){
				sendEndData(context,curSessionId, sceneName,preTime,preTimestamp);

				// Discards any named scenes still open without sending them.
				scenes.clear();
			}			
		}	
		
		
		@Override
		public void onSceneBegin(Context context, String sceneName) {       	

        	//记录所有时间
        	String startTime = AnalyticsBaseInfo.getTime();
        	long currenttime = System.currentTimeMillis();
        	SceneData scene = new SceneData();
        	scene.setSceneName(sceneName);
        	scene.setTime(startTime);
        	scene.setTimestamp(currenttime);
			scenes.add(scene);
			
		}
		@Override
		public void onSceneEnd(Context context, String sceneName) {		
			Iterator<SceneData> it = scenes.iterator();
			
			// Ends only the first open scene with this name. Removal goes through the list, not
			// the iterator, and the loop breaks at once, so the iterator is never advanced after
			// the change.
			BEGIN:
			while(it.hasNext()){
				SceneData data = it.next();
				if(sceneName.equals(data.getSceneName())){
					// Uses the current session id, not the one in effect when the scene began.
					sendEndData(context, getSessionId(context), data.getSceneName(), data.getTime(), data.getTimestamp());					
					scenes.remove(data);
					Log.i("", "scene:"+sceneName+"  end...");
					break BEGIN;
				}
			}
			
		}
		
		@Override
		public void onEventLog(Context context, HashMap<String,String>kv,
				String...params) {
			
			IInfoData acInfo = null;
			String sceneName = null;
			// event type
			// event id
			// event acc
			// event label
			// event attr params			
			String eventType = "";
			String eventId = "";
			String eventAcc = "";
			String eventLabel = "";
			String customJson = "";
			
			// Missing trailing parameters stay "", so an event with only a type still records
			// empty id, count and label.
			int eventParamLen = params.length;
			if(eventParamLen>0){
				eventType = params[0];
			}
			if(eventParamLen>1){
				eventId = params[1];
			}
			if(eventParamLen>2){
				eventAcc = params[2];
			}
			if(eventParamLen>3){
				eventLabel = params[3];
			}
			if(eventParamLen>4){
				customJson = params[4];
			}
			
			// A null map gives "", which the blank check below then replaces if custom JSON is
			// given.
			String attrs = AnalyticJsonHelper.kv2Json(kv);
			//事实上，传入的attr参数是高于map的
			if(!StringUtils.isBlank(customJson))
			{
				// Custom JSON replaces the map's attributes entirely; the two are not merged.
				attrs = customJson;
			}
			
			// The scene in which the event occurred is the one stored by the last onResume.
			sceneName = AnalyticsStorageHelper.getString("session_path",null);
			
			
			IInfoData ic = getCommonData(context);
			acInfo = AbalyticsDataFactory
					.creatData(2);
			acInfo.setValue(0, eventType);
			acInfo.setValue(1, eventId);
			acInfo.setValue(2, attrs);
			acInfo.setValue(3, eventLabel);
			acInfo.setValue(4, sceneName);

			acInfo.setValue(5,eventAcc);
			acInfo.setValue(6, getSessionId(context));

			saveAndReport(context, 3,
					2, 0,ic,acInfo);
		}
		@Override
		public void onUploadCrashLog(final Context context) {

		}
		
		
		@Override
		@Deprecated
		public void onPostTag(Context context, String tag) {

		}
		@Override
		public void onErrorLog(Context context, String strStack) {

			IInfoData ic = getCommonData(context);
			IInfoData acInfo = AbalyticsDataFactory
					.creatData(4);
			
			String scenePath = AnalyticsStorageHelper.getString("session_path",null);
			acInfo.setValue(1, scenePath);
			acInfo.setValue(0, strStack);

	
			saveAndReport(context, 4,
					4, 0,ic,acInfo);
		}
		@Override
		public void onCrashLog(Context context, String strStack) {		
			
		}
		
		@Override
		@Deprecated
		public void onGetApplicationUpdate(Context context) {
		
		}
		@Override
		@Deprecated
		public void onGetOnlineConfiguration(Context context) {
			
		}
		@Override
		public void onBatchUploadLog(Context context) {			
			// -1 means no new row: the request asks ReportSender to upload what is already stored
			// (action 8).
			ReportSender.getInstance().doReport(-1, 8, 0);
		}

		@Override
		public void onGetLogConfiguration(Context context) {
			getLogConfig(context);
		}
		
		@Override
		public void onSendOldData(Context context) {
			ReportSender.getInstance().doReport(-1, 12, 0);
		}		
	};	

	private boolean isSDKEnabled(Context context) {
		// Only 0 (also the default) enables; any other stored value disables.
		int onOff = AnalyticsStorageHelper.getInt("onOff", 0);// 默认enable
        boolean rt = false;
		switch (onOff) {
		case 0:// enable
			rt = true;
			break;
		default:// disable
	        rt = false;
	    }
		return rt;
	}

	private void getLogConfig(Context context) {
		// Action 11, with no stored row, asks ReportSender to fetch log configuration.
		ReportSender.getInstance().doReport(-1, 11, 0);
	}

	private void oldDataBatchUpload(Context context) {
		ReportSender.getInstance().doReport(-1, 12, 0);
	}
	private void doActionClient(Context context)
	{
		IInfoData ic = getCommonData(context);
		
		IInfoData ici = getClientData(context);
		// Stored as data type 1 with action 7; the getClientData call also fills the cache that
		// ends first start.
		saveAndReport(context, 7, 1, 0, ic, ici);
	}

	private boolean isFirstStart() {
		return mClientInfoData == null;
	}
	
	/**
	 * 获取公共信息实例
	 * @param ctx Context实例
	 * @return InfoHolder 实例
	 */
	public InfoHolder getCommonData(Context ctx) {
	
		// A fresh holder is built on every call. Device-level fields are set only with a context,
		// while user, network, time and timestamp (6, 7, 8, 11) are refreshed on every call, even
		// with a null context.
		InfoHolder sCommInfoData  = AbalyticsDataFactory
				.creatData(0);

		if (ctx != null && sCommInfoData != null) {
			sCommInfoData.setValue(0,
					AnalyticsBaseInfo.getAppKey(ctx));
			sCommInfoData.setValue(1,
					AnalyticsBaseInfo.getOsVersion());
			sCommInfoData.setValue(2,
					DeviceIdUtils.getDeviceUniqueId(ctx));
			sCommInfoData.setValue(3,
					AnalyticsBaseInfo.getDeviceResolution(ctx));
			sCommInfoData.setValue(4,
					AnalyticsBaseInfo.getDeviceName());
			sCommInfoData.setValue(5,
					AnalyticsBaseInfo.getAppVersion(ctx));
			sCommInfoData.setValue(9,
					AnalyticsBaseInfo.getMCCMNC(ctx));
			sCommInfoData.setValue(10,
					AnalyticsBaseInfo.getChannelId(ctx));
		}
		//实时获取
		sCommInfoData.setValue(7,
				AnalyticsBaseInfo.getUserId(ctx));
		sCommInfoData.setValue(11,
				AnalyticsBaseInfo.getTimeStamp());
		sCommInfoData.setValue(6,
				AnalyticsBaseInfo.getNetwork(ctx));
		sCommInfoData.setValue(8,
				AnalyticsBaseInfo.getTime());
		
		return sCommInfoData;
	}
	
	/**
	 * Holds the same values as getCommonData, but as a typed CommonInfo object instead of an
	 * indexed holder.
	 */
	public CommonInfo getCommonInfo(Context context){
		CommonInfo ci = new CommonInfo();
		ci.setAppkey(AnalyticsBaseInfo.getAppKey(context));
		ci.setOsVersion(AnalyticsBaseInfo.getOsVersion());
		ci.setDeviceId(DeviceIdUtils.getDeviceUniqueId(context));
		ci.setResolution(AnalyticsBaseInfo.getDeviceResolution(context));
		ci.setDeviceName(AnalyticsBaseInfo.getDeviceName());
		ci.setAppVersion(AnalyticsBaseInfo.getAppVersion(context));
		ci.setMccmnc(AnalyticsBaseInfo.getMCCMNC(context));
		ci.setChannel(AnalyticsBaseInfo.getChannelId(context));
		ci.setUserId(AnalyticsBaseInfo.getUserId(context));
		ci.setTimestamp(Long.valueOf(AnalyticsBaseInfo.getTimeStamp()));
		ci.setNetwork(AnalyticsBaseInfo.getNetwork(context));
		ci.setTime(AnalyticsBaseInfo.getTime());
		
		return ci;
	}

	/**
	 * 获取客户端信息实例
	 * @param ctx Context实例
	 * @return IInfoData 实例
	 */
	private IInfoData getClientData( Context ctx) {
		// Built once and cached. Indices 4, 15 and 16 start as null here and are filled in below.
		if (mClientInfoData == null) {
			mClientInfoData = AbalyticsDataFactory
					.creatData(1);

			if (ctx != null && mClientInfoData != null) {
				mClientInfoData.setValue(0,
						AnalyticsBaseInfo.getImsi(ctx));
				mClientInfoData.setValue(1,
						AnalyticsBaseInfo.getWifiMac(ctx));
				mClientInfoData.setValue(
						2,
						Build.MANUFACTURER);
				mClientInfoData.setValue(
						3, Build.MODEL);
				mClientInfoData.setValue(5,
						true);
				mClientInfoData
						.setValue(6, null);
				mClientInfoData
						.setValue(7, true);
				mClientInfoData.setValue(8,
						null);
				mClientInfoData.setValue(9,
						Build.PRODUCT);
				mClientInfoData.setValue(10,
						AnalyticsBaseInfo.getIMEI(ctx));
				mClientInfoData.setValue(
						11,
						AnalyticsBaseInfo.haveGPS(ctx));
				mClientInfoData.setValue(
						12,
						AnalyticsBaseInfo.haveBT(ctx));
				mClientInfoData.setValue(
						13,
						AnalyticsBaseInfo.haveWifi(ctx));
				mClientInfoData.setValue(
						14,
						AnalyticsBaseInfo.haveGravity(ctx));
				
				mClientInfoData.setValue(
						17,
						AnalyticsBaseInfo.isRooted());
				
				mClientInfoData.setValue(
						4, null);
				
				
				mClientInfoData.setValue(
						15, null);

				mClientInfoData.setValue(
						16, null);
				
				String logintype = AnalyticsStorageHelper.getString("login_type", "");
				mClientInfoData.setValue(
						18, "{\"login_type\":\""+logintype+"\"}");
				
			}
		}
		
		// Language and location are refreshed on every call. With no location fix, the previous
		// coordinates stay in place.
		if(ctx!=null)
		{
			//动态变化。
			mClientInfoData.setValue(
					4, Locale.getDefault().getLanguage());
			
			Location loc = AnalyticsBaseInfo.getLocation(ctx);
			if(loc!=null){
				mClientInfoData.setValue(
						15, "" + loc.getLatitude());
	
				mClientInfoData.setValue(
						16, "" + loc.getLongitude());
			}
		}
		Log.e("", "login_type:"+mClientInfoData.getValue(18));
		return mClientInfoData;
	}

    /**
     * 全局开启负责处理UncaughtException
     * 
     * @param context
     */
    public void enableCrashHandler(final Context context, boolean enable) {
        // The existing default is captured only once, so later calls cannot save this SDK's own
        // CrashHandler as the "previous" handler.
        if (mDefaultHandler == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Stored so updateUncaughtExceptionHandler can read the setting back.
        AnalyticsStorageHelper.put("enable_crash_handler", enable);

        updateUncaughtExceptionHandler(context);
    }

    
    /**
     * 根据设置更新Uncaught扑捉类
     * 
     * @param context
     */
    static void updateUncaughtExceptionHandler(Context context) {
        boolean isBi = AnalyticsStorageHelper.getBoolean(
                "enable_crash_handler", false);
        // Disabling restores mDefaultHandler; if that is null, setDefaultCrashHandler leaves the
        // current handler in place.
        if (isBi) {
            setDefaultCrashHandler(CrashHandler.getInstance(context));
        } else {
            setDefaultCrashHandler(mDefaultHandler);
        }
    }

    static void setDefaultCrashHandler(
            Thread.UncaughtExceptionHandler defaultCrashHandler) {
        // Null handlers are ignored, and so is a handler that is already installed.
        if (null != defaultCrashHandler
                && Thread.getDefaultUncaughtExceptionHandler() != defaultCrashHandler) {
            Thread.setDefaultUncaughtExceptionHandler(defaultCrashHandler);
        }

    }
    
    static class CrashHandler implements Thread.UncaughtExceptionHandler {

        static Context mContext = null;

        /**
         * The first non-null context is kept for all later crashes. The holder class creates the
         * single instance on first access.
         */
        public static synchronized CrashHandler getInstance(Context ctx) {
            if (mContext == null) {
                mContext = ctx;
            }
            return CrashSafeInstanceHolder.sInstance;
        }

        private static class CrashSafeInstanceHolder {
            public static CrashHandler sInstance = new CrashHandler();
        }

        private CrashHandler() {

        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            debugInfo.loge(ex.getMessage());

            // A second uncaught exception, for instance one raised while recording the first, ends
            // the process immediately.
            if (uncaughtExceptionSafeCount > 0) {
                System.exit(0);
            }

            if (Config.DEBUG) {
                ex.printStackTrace();
            }

            // get crash report into string, then call the default handler
            String strStack = StringUtils.getStackStr(ex);

            // Passes the stack as params[0] of action 4, so it is saved through the same error-log
            // path as reported errors.
            AnalyticDataHandler.getInstance().doAnalyticsAction(mContext, 4, null, strStack);

            // update data info
            AnalyticDataHandler.clearSessionInfo(mContext);
            
            // Chains to the handler that was installed before, so the platform's normal crash
            // behavior still runs.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, ex);
            }
            uncaughtExceptionSafeCount++;
        }

    }
}
