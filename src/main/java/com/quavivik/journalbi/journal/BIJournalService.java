/*
 * Android service that receives analytics records and settings as Intents and hands them to the
 * BaseJournalService pipeline. The static helpers build an Intent with an action and an extra and
 * send it through startServiceSafely. That method calls startService directly, or forwards the
 * Intent over a bound Messenger while ServiceCompat reports compat mode in the background.
 * Messages from bound clients reach onStart through IncomingHandler. handleIntent applies the user
 * id, login type and session actions. Capture records go to the chain built in
 * createCaptureHandler: PageEventCapture, then JournalStore, then DataUploader.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.capture.JournalCaptureHandler;
import com.quavivik.basejournal.task2.JournalCounter;
import com.quavivik.bisdk.api.b.JournalData;
import com.quavivik.common.util.LogUtil;
import com.quavivik.journalbi.journal.capture.PageEventCapture;
import com.quavivik.journalbi.journal.f.CountStore;
import com.quavivik.journalbi.journal.f.SessionManager;
import com.quavivik.journalbi.journal.helper.AppContextHolder;
import com.quavivik.journalbi.journal.helper.BILogger;
import com.quavivik.journalbi.journal.helper.LoginPrefs;
import com.quavivik.journalbi.journal.helper.PackageUtil;
import com.quavivik.journalbi.journal.helper.TempLogCleaner;
import com.quavivik.journalbi.journal.policy.ReportMode;
import com.quavivik.journalbi.journal.policy.UploadPolicy;
import com.quavivik.journalbi.journal.store.JournalStore;
import com.quavivik.journalbi.journal.upload.DataUploader;

public class BIJournalService extends BaseJournalService<JournalData> {

    public static final String ACTION_CAPTURE_DATA = "com.quavivik.bi.journal.capture_data";
    public static final String ACTION_INIT = "action_init";
    public static final String ACTION_BIND_USER_ID = "action_bind_user_id";
    public static final String ACTION_BIND_LOGIN_TYPE = "action_bind_login_type";
    public static final String ACTION_SESSION = "action_session";
    public static final String EXTRA_EVENT_INFO = "extra_bi_journal_event_info";
    public static final String EXTRA_USER_ID = "extra_key_user_id";
    public static final String EXTRA_LOGIN_TYPE = "extra_key_login_type";
    public static final String EXTRA_SESSION_ID = "extra_key_session_id";

    private static final String TAG = "BIJournalService";

    /**
     * onBind hands out this binder; ServiceCompat wraps it on the client side to send Intents as
     * messages.
     */
    private Messenger messenger = new Messenger(new IncomingHandler());

    /********
     * 用于和外部进程通信的Handler & Messenger
     *******/
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object object = msg.obj;
            if (object instanceof Intent) {
                // Only Intent payloads are handled, and other message objects are ignored. The
                // Intent goes through the same onStart path as a started one, with -1 as the start
                // id.
                onStart((Intent) object, -1);
            }
        }
    }

    /*****
     * 初始化入口
     *****/
    public static void init(Context context) {
        if (context  != null) {
            LogUtil.info(TAG, "bi sdk init, context: " + context.getPackageName());
            // The application context is what gets stored, so the holder never keeps an Activity.
            Context appContext = context.getApplicationContext();
            // 给Application的Context赋值
            AppContextHolder.getInstance().setContext(appContext);
            // The data process clears old temp logs and loads counts. The main process instead
            // installs ServiceCompat so it can fall back to binding, and other processes only send
            // the init Intent.
            if (PackageUtil.isDataProcess(appContext)) {
                // 删除旧的积压文件
                TempLogCleaner.deleteOldVersionTempLogs();
                // 初始化计数
                CountStore.initCounts(appContext.getApplicationContext());
            } else if (PackageUtil.isMainProcess(appContext)) {
                BILogger.info("init service compat. process="+PackageUtil.getCurrentProcessName(appContext));
                ServiceCompat.getInstance().init();
            }
            // Every process sends ACTION_INIT, whatever its role; handleIntent accepts it without
            // further work, so the service gets started.
            Intent intent = new Intent(appContext, BIJournalService.class).setAction(ACTION_INIT);
            startServiceSafely(appContext, intent);
        }

    }

    /****
     * 更新session id
     ***/
    public static void updateSession(Context context, String session) {
        if (context != null) {
            // Null or empty session ids are dropped before any Intent is built.
            if (TextUtils.isEmpty(session)) {
                return;
            }
            Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_SESSION);
            intent.putExtra(EXTRA_SESSION_ID, session);
            startServiceSafely(context, intent);
            BILogger.info("updateSession:" + session);
        }
    }

    /*****
     * 打点
     */
    public static void captureEvent(Context context, JournalData eventData) {
        // Records with no context or no data are dropped silently.
        if (context != null && eventData != null) {
            Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_CAPTURE_DATA);
            intent.putExtra(EXTRA_EVENT_INFO, eventData);
            startServiceSafely(context, intent);
            BILogger.info("capture:" + eventData.getEventID());
        }
    }

    /*****
     * 安全的调用Service Start
     ****/
    private static void startServiceSafely(Context context, Intent intent) {
        if (context != null) {
            try {
                // Compat delivery is used only when ServiceCompat has an application, compat is
                // enabled and the app is in the background; otherwise startService is called.
                if (ServiceCompat.getInstance().shouldUseCompat()) {
                    LogUtil.error("startServiceSafely compat...........");
                    ServiceCompat.getInstance().sendIntent(intent);
                } else {
                    LogUtil.error("startServiceSafely start...........");
                    context.startService(intent);
                }
            }catch (Exception e) {
                e.printStackTrace();
                LogUtil.error("startServiceSafely error...........");
                ServiceCompat.getInstance().setCompatEnabled(true);
                ServiceCompat.getInstance().sendIntent(intent);
            }
        }
    }

    public static void bindUserId(Context context, String userId) {
        // A null user id is skipped, but an empty one is still sent.
        if (context != null && userId != null) {
            Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_BIND_USER_ID);
            intent.putExtra(EXTRA_USER_ID, userId);
            startServiceSafely(context, intent);
        }
    }

    public static void bindLoginType(Context context, String loginType) {
        if (context != null && loginType != null) {
            Intent intent = new Intent(context, BIJournalService.class).setAction(ACTION_BIND_LOGIN_TYPE);
            intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
            startServiceSafely(context, intent);
        }
    }

    @Override
    protected void onSetup() {
        LogUtil.info(TAG, "onCreated. obj="+this);
    }

    @Override
    protected JournalCaptureHandler<JournalData> createCaptureHandler(JournalCounter counter) {
        // One counter instance is shared by uploader, store and capture, so all three see the same
        // counts.
        DataUploader dataUploader = new DataUploader(getApplicationContext(), counter, UploadPolicy.PER_30_SECONDS, null);
        JournalStore journalStore = new JournalStore(getApplicationContext(), counter, ReportMode.DEFAULT, dataUploader);
        return new PageEventCapture(counter, journalStore);
    }

    @Override
    protected String getActionName() {
        return ACTION_CAPTURE_DATA;
    }

    @Override
    protected String getExtraName() {
        return EXTRA_EVENT_INFO;
    }

    @Override
    protected void handleIntent(Intent intent, int startId) {
        String action = intent.getAction();
        LogUtil.info(TAG, "onHandleOtherIntent, action: " + action);
        // Actions are matched with equals on the constant, so a null action falls through every
        // branch.
        if (ACTION_BIND_USER_ID.equals(action)) {
            LoginPrefs.setUserId(intent.getStringExtra(EXTRA_USER_ID));
        } else if (ACTION_BIND_LOGIN_TYPE.equals(action)) {
            LoginPrefs.setLoginType(intent.getStringExtra(EXTRA_LOGIN_TYPE));
        } else if (ACTION_INIT.equals(action)) {
            // 初始化Action无需额外处理
        } else if (ACTION_SESSION.equals(action)) {
            SessionManager.getInstance().setSessionId(intent.getStringExtra(EXTRA_SESSION_ID));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.error(TAG, "service destroy.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.info(TAG, "onBind. obj="+this);
        // Bound clients get the Messenger's binder, so they must send a Message with the Intent as
        // obj.
        return messenger.getBinder();
    }
}
