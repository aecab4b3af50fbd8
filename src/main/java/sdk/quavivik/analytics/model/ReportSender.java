/*
 * Decides when recorded analytics actions are uploaded. doReport wraps an action in a PostInfo and
 * hands it to a handler on a dedicated thread. There, actions 7, 11 and 12 are queued at once;
 * other actions are handled only after the config request has finished, and then follow the stored
 * policy_interval: 0 sends now, a positive value starts a periodic timer, and -1 stops the timer
 * without sending. The timer task asks the registered callback to resend stored data and stops
 * itself when the database is empty or the interval is 0 or below.
 */
package sdk.quavivik.analytics.model;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quavivik.bisdk.analytics.IAnalyticsActions;

import java.util.Timer;
import java.util.TimerTask;

import sdk.quavivik.analytics.data.PostInfo;
import sdk.quavivik.analytics.debug.debugInfo;
import sdk.quavivik.analytics.storage.AnalyticsStorageHelper;

public final class ReportSender {
	/**
	 * 90 seconds in milliseconds, used while no policy_interval has been stored.
	 */
	static final long DEFAULTGAP = 1000 * 90;

	Timer mTimer = null;
	TimerTask mPeroidTask = null;
	/**
	 * Guarded by the ReportSender monitor; true from scheduling in startPeroidTask until
	 * stopPeroidTask.
	 */
	boolean mTimerRuning = false;
	IAnalyticsActions mCallback = null;
	SenderHandler mHandler = null;
	IReportSender mReportInterface = null;
	
	private ReportSender() {
    	// Messages from doReport are handled one at a time on this thread, so send decisions
    	// follow call order.
    	HandlerThread hThread = new HandlerThread("sender_thread");
    	hThread.start();
		mHandler = new SenderHandler(hThread.getLooper());
		mReportInterface = new IReportSender(){
			@Override
			public void startTimer() {
				// A timer starts only if the interval is positive and none is running.
				long p = AnalyticsStorageHelper.getLong("policy_interval", DEFAULTGAP);
				synchronized(ReportSender.this){
	    			if(p > 0 && !mTimerRuning){
	    				startPeroidTask(p);
	    			}
				}
			}
			@Override
			public void stopTimer() {
				long p = AnalyticsStorageHelper.getLong("policy_interval", DEFAULTGAP);
				synchronized(ReportSender.this){
					// Stops only when the interval is 0 or negative; with a positive interval, a
					// running timer keeps going.
					if(p <= 0 && mTimerRuning){
						stopPeroidTask();
					}
				}
			}
			@Override
			public void applyConfig() {
				debugInfo.loge("applyConfig");
				// Sets the flag that SenderHandler checks before applying the policy to non-forced
				// actions, then asks the callback to upload the batch log.
				AnalyticsStorageHelper.put("get_log_config_done", true);
				if(null != mCallback){
					mCallback.onBatchUploadLog(AnalyticsStorageHelper.getApplicationContext());
				}
			}
			@Override
			public void onDataSent() {
			}
		};
	}
	
	public static synchronized ReportSender getInstance() {  
        return SafeInstanceHolder.sInstance;  
    } 
	
	private static class SafeInstanceHolder{ public static ReportSender sInstance = new ReportSender(); } 
	
	private synchronized void startPeroidTask(long peroid){
		debugInfo.loge("start timer. peroid:" + peroid);
		if(null == mTimer){
			mTimer = new Timer(true);
		}
		if(null == mPeroidTask){
			mPeroidTask = new TimerTask(){
				@Override
				public void run() {
					Context c = AnalyticsStorageHelper.getApplicationContext();
					debugInfo.loge("wakeup now.");
					synchronized(ReportSender.this){
					// A task that was cancelled and replaced may still fire once; this check lets
					// only the current task act.
					if(mPeroidTask != this){
						return;
					}
    				long p = AnalyticsStorageHelper.getLong("policy_interval", DEFAULTGAP);
    				if(p<=0){
    					stopPeroidTask();
    				}else{
    					// An empty database stops the timer; periodTimeReportData starts it again
    					// once records are counted.
    					long count = AnalyticsStorageHelper.getCount(c);
    					if(count <= 0){
    						debugInfo.loge("db empty.");
    						stopPeroidTask();
    					}else if(null != mCallback){
    						mCallback.onSendOldData(c);
    					}
    				}
					}
				}
			};
			// The first run comes after one full period and then repeats every period, on a daemon
			// timer thread.
			mTimer.schedule(mPeroidTask, peroid, peroid);
			mTimerRuning = true;
		}
	}
	
	private synchronized void stopPeroidTask(){
		debugInfo.loge("stop timer.");
		if(mTimerRuning){
			if(null != mPeroidTask){
				mPeroidTask.cancel();
				mPeroidTask = null;
			}
			if(null != mTimer){
				mTimer.cancel();
				// The cancelled Timer is discarded because it cannot schedule again;
				// startPeroidTask creates a new one.
				mTimer.purge();
				mTimer = null;
			}
			mTimerRuning = false;
		}
	}
	
	/**
	 * These actions bypass both the onOff switch and the wait for configuration.
	 */
	private boolean isForceSendAction(int actionType){
		if( actionType == 11 ||
			actionType == 7 ||
			actionType == 12 ){
			return true;
		}
		return false;
	}
	
	void procSendData(PostInfo data, boolean force){
		if(!force){
			// A stored onOff other than 0 blocks non-forced sends; the default 0 allows them.
			int off = AnalyticsStorageHelper.getInt("onOff", 0);
			if(off != 0){
				return;
			}
		}
		AnalyticQueuePoster.getInstance().enqueue(data, mReportInterface);
	}

	public void periodTimeReportData(final PostInfo data) {
		debugInfo.loge("");
		switch(data.getActionType()){
		case 1:
    	case 2:
    	case 3:
    	case 4:
    	case 5:
    	case 8:
    		// The timer starts only for these action codes and only when the database holds rows;
    		// other codes change nothing.
    		boolean hasData = (AnalyticsStorageHelper.getCount(AnalyticsStorageHelper.getApplicationContext())) > 0;
    		if(hasData){
    			mReportInterface.startTimer();
    		}
    		break;
		}
    }
	
	public void nextTimeReportData(PostInfo data) {
		debugInfo.loge("");
		mReportInterface.stopTimer();
	}
	
	public void realReportData(PostInfo data) {
		debugInfo.loge("");
		mReportInterface.stopTimer();
		procSendData(data, false);
	}
	
	class SenderHandler extends Handler{
		public SenderHandler(Looper looper){
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PostInfo data = (PostInfo) msg.obj;
			debugInfo.loge("info.getActionType()" + data.getActionType());
			if(isForceSendAction(data.getActionType())){
				procSendData(data, true);
    		}else{
        		boolean configDone = AnalyticsStorageHelper.getBoolean("get_log_config_done", false);
        		debugInfo.loge("configDone" + configDone);
        		// Non-forced actions that arrive before applyConfig has run are not sent by the
        		// handler.
        		if(configDone){
	        		//根据上传策略执行发送逻辑
	        		long policy = AnalyticsStorageHelper.getLong("policy_interval", ReportSender.DEFAULTGAP);
	        		debugInfo.loge("policy" + Long.signum(policy));
	        		if(policy == 0 ){
						//实时发送
	        			realReportData(data);
	        		}else if(policy > 0){
						//周期性发送
						periodTimeReportData(data);
	        		}else if(policy == -1){
	        			//不发送，需要后续触发发送
		        		nextTimeReportData(data);
	        		}else{
	        			// Negative values other than -1 land here, and startTimer then starts
	        			// nothing because it requires a positive interval.
	        			periodTimeReportData(data);
	        		}
        		}
    		}
		}
	}
	
	public void doReport(long customId, int actionType, int priority){
		PostInfo data = new PostInfo(customId, actionType, priority);
		// The message code 0 is not read by handleMessage; only the attached record matters.
		Message m = mHandler.obtainMessage(0, data);
		mHandler.sendMessage(m);
	}
	
	/**
     * 注册回调
     */
    public void regActionProc(IAnalyticsActions proc){
    	// Replaces any earlier callback; until one is set, applyConfig and the timer task skip
    	// their callback calls.
    	mCallback = proc;
    }
	
	public interface IReportSender{
		void startTimer();
		void stopTimer();
		void applyConfig();
		void onDataSent();
	}
	
	public void release(){
		// Stops only the periodic timer; the sender thread keeps running.
		stopPeroidTask();
	}
}
