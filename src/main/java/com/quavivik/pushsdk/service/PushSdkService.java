/*
 * Android service that receives intents from the push layer and dispatches them by action:
 * registration id, incoming message, alias/tag/topic confirmation, and notification opened. Each
 * branch reports events through EventReporter and rebroadcasts the result to receivers in the
 * app's own package. For a message it evicts the oldest tracked notification once three are
 * tracked, broadcasts or shows it by mode, and downloads any audio, icon or image into a cache
 * before showing. Notifications and their click intents can be handed to classes named in
 * PushFacade.properties, with built-in fallbacks. The static id queue and the per-instance
 * download map are the shared state, each guarded by synchronizing on itself.
 */
package com.quavivik.pushsdk.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavivik.common.download.FileDownloader;
import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.util.AppUtils2;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.LogUtil;
import com.quavivik.common.preference.PreferenceStore;
import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.PushFacade;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.net.EventReporter;
import com.quavivik.pushsdk.net.PushEvent;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.quavivik.pushsdk.utils.NotificationUtils;
import com.quavivik.pushsdk.utils.PushTextUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

/**
 * Implements PushHandler itself, so its createNotification builds the notification's two click
 * intents through its own createActionIntent and createDefaultIntent.
 */
public class PushSdkService extends Service implements PushHandler {

    private final String TAG = "PushSdkService";

    private static final boolean LOG_ENABLED = true;

    /**
     * Once the id queue holds this many entries, the oldest tracked notification is cancelled
     * before a new message is handled.
     */
    private static final int MAX_PENDING = 3;

    /**
     * Static, so it outlives any single service instance in the process; a FIFO of positive ids
     * returned by createNotification, oldest at index 0.
     */
    private static LinkedList<Integer> pendingNotifyIds = new LinkedList<Integer>();

    /**
     * Maps each cache path being downloaded to the System.nanoTime of the downloadResources call
     * that queued it; every file of one message shares that value, which is how onSuccess tells
     * when the last one has finished.
     */
    private Map<String , Long> downloadTimes = new HashMap<String,Long>(4);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; all work arrives through startService intents handled in
        // onStartCommand.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (LOG_ENABLED) {
            LogUtil.debug(TAG, "onCreate Services");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (LOG_ENABLED) {
            LogUtil.debug(TAG, "onStartCommand Services");
        }
        handleIntent(intent);
        // The default start mode from super can restart the service with a null intent, which
        // handleIntent ignores by returning early.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LOG_ENABLED) {
            LogUtil.debug(TAG, "onDestroy Services");
        }
    }

    /**
     * Dispatches on the intent action string; an unknown action is only logged. It runs on the
     * thread that called onStartCommand, so the downloads are what keep slow work off it.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Read once for all branches and echoed into each outgoing broadcast.
        boolean isMi = intent.getBooleanExtra("isMi", false);
        if ("com.quavivik.pushsdk.server.REGISTER_ID".equals(intent.getAction())) {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "onStartCommand Services registerid");
            }
            // The REGISTER_ID intent must carry a "data" bundle; the registration id comes from
            // its arg1.
            String registerId = intent.getBundleExtra("data").getString("arg1");
            String type = intent.getBundleExtra("data").getString("type");
            // setPackage limits delivery to receivers inside this app; the id is sent under both
            // register_id and arg1.
            sendBroadcast(new Intent("com.quavivik.pushsdk.receive.REGISTER_ID").putExtra("register_id", registerId).putExtra("arg1", registerId)
                    .putExtra("type", type).putExtra("isMi", isMi).putExtra("package_name", getPackageName()).setPackage(getPackageName()));

            // After the broadcast, tags describing the app and device are submitted via
            // registerPush.
            registerPush(getApplicationContext());
        } else if ("com.quavivik.pushsdk.server.MESSAGE_RECEIVE".equals(intent.getAction())) {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "content message receive");
            }
            // A missing parcel skips the whole branch, including the ARRIVED report.
            QuavivikPushMessage message = intent.getParcelableExtra("data");
            // msg_id becomes the message's track, later used as the mid in reports and on the
            // notification.
            String track = intent.getStringExtra("msg_id");
            int pushsdktype = intent.getIntExtra("type", 0);

            if (message != null) {
                message.setTrack(track);
                // ARRIVED is reported before the mode check, so it is sent even for modes that
                // show nothing.
                EventReporter.report(getApplicationContext(), PushEvent.ARRIVED, PushFacade.getUserId(), "activity", track, (message == null ? -1 : message.getMode()), pushsdktype, (message == null ? "" : message.toString()));

                if (LOG_ENABLED) {
                    LogUtil.debug(TAG, message.toString());
                }

                // Example: with ids [11, 12, 13] tracked, 11 is removed and its notification
                // cancelled, leaving [12, 13]. This runs for every mode, including mode 0, which
                // adds nothing back.
                if (pendingNotifyIds.size() >= MAX_PENDING) {
                    Integer nid = null;
                    synchronized (pendingNotifyIds) {
                        nid = pendingNotifyIds.get(0);
                        // nid is an Integer, so remove(Object) runs and removes by value, not by
                        // index.
                        pendingNotifyIds.remove(nid);
                    }
                    NotificationUtils.cancelNotification(getApplicationContext(), nid);
                }

                // Mode 0 only broadcasts to the app, mode 1 only shows a notification, mode 2 does
                // both; any other mode stops here after the report and eviction.
                switch (message.getMode()) {
                    case 0:
                        sendBroadcast(new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE").putExtra("extra", message).putExtra("isMi", isMi).putExtra("msg_id", track)
                                .putExtra("package_name", getPackageName()).setPackage(getPackageName()));
                        return;
                    case 1:
                        break;
                    case 2:
                        sendBroadcast(new Intent("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE").putExtra("extra", message).putExtra("isMi", isMi).putExtra("msg_id", track)
                                .putExtra("package_name", getPackageName()).setPackage(getPackageName()));
                        break;
                    default:
                        return;
                }

                // When none of the three resource URLs is set, the notification is built right
                // away; otherwise it waits for the downloads.
                if (TextUtils.isEmpty(message.getAudio()) && TextUtils.isEmpty(message.getIcon())
                        && TextUtils.isEmpty(message.getImage())) {
                    // no resource to download, show it right away
                    try {
                        // createNotification reads this value back for setType, so it must be
                        // stored before that call.
                        PreferenceStore.getInstance().putInt("com.quavivik.pushsdk.SDK_TYPE", pushsdktype);
                        // The returned id is tracked only when positive, so 0 or -1 never enters
                        // the eviction queue.
                        int result = createNotification(getApplicationContext(), message);
                        // SHOWED is reported only when createNotification returns without
                        // throwing.
                        EventReporter.report(getApplicationContext(), PushEvent.SHOWED, PushFacade.getUserId(), "activity", track, (message == null ? -1 : message.getMode()), pushsdktype, (message == null ? "" : message.toString()));
                        if (result > 0) {
                            synchronized (pendingNotifyIds) {
                                pendingNotifyIds.add(result);
                            }
                        }
                    } catch (PushException e) {
                        // On either exception the error is only printed: no SHOWED report and no
                        // id tracked.
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // download the resources first, the notification is shown when all are done
                    PreferenceStore.getInstance().putInt("com.quavivik.pushsdk.SDK_TYPE", pushsdktype);
                    // The type is stored first because showMessage reads it back from preferences
                    // once downloads finish. URLs go in audio, icon, image order, and empty ones
                    // are skipped.
                    downloadResources(message, message.getAudio(), message.getIcon(), message.getImage());
                }

            }

        } else if ("com.quavivik.pushsdk.server.SET_SUCCESS".equals(intent.getAction())) {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "alias & tags set success");
            }
            // The SET_SUCCESS intent must carry a "data" bundle holding type, arg1 and arg2.
            String type = intent.getBundleExtra("data").getString("type");
            String arg1 = intent.getBundleExtra("data").getString("arg1");
            String arg2 = intent.getBundleExtra("data").getString("arg2");

            // Registration is resent only when arg2 is exactly "true": set_alias sends arg1,
            // unset_alias sends an empty alias, and tag or topic changes resend the alias looked
            // up with true. Other types are only broadcast.
            if (!TextUtils.isEmpty(arg2) && "true".equals(arg2)) {
                if ("set_alias".equals(type)) {
                    PushFacade.sendPushRegistration(getApplicationContext(), arg1, type);
                } else if ("unset_alias".equals(type)) {
                    PushFacade.sendPushRegistration(getApplicationContext(), "", type);
                } else if ("set_tags".equals(type)) {
                    String newAlias = PushFacade.getAlias(getApplicationContext(), true);
                    PushFacade.sendPushRegistration(getApplicationContext(), newAlias, type);
                } else if ("set_topic".equals(type) || "unset_topic".equals(type)) {
                    String newAlias = PushFacade.getAlias(getApplicationContext(), true);
                    PushFacade.sendPushRegistration(getApplicationContext(), newAlias, type);
                }
            }

            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "[]type:" + type + "|" + arg1 + "|" + (TextUtils.isEmpty(arg2) ? "" : arg2));
            }

            // Broadcast regardless of arg2; a null arg2 is sent as an empty string.
            sendBroadcast(new Intent("com.quavivik.pushsdk.receive.SET_SUCCESS").putExtra("isMi", isMi).putExtra("type", type).putExtra("arg1", arg1)
                    .putExtra("arg2", arg2 == null ? "" : arg2).putExtra("package_name", getPackageName()).setPackage(getPackageName()));
        } else if ("com.quavivik.pushsdk.server.SHOW_NOTIFY".equals(intent.getAction())) {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "notification is opened.");
            }

            // The tapped notification's own PendingIntent arrives under "pending" and is fired
            // first, so the tap's target opens before the OPENED report and broadcast. getExtras()
            // must not be null here.
            Object pending = intent.getExtras().get("pending");
            Parcelable extra = intent.getParcelableExtra("extra");

            // The key must match the one the sender used, spelling included; an absent int reads
            // as 0.
            int notifictionId = intent.getExtras().getInt("notifictionId");
            String mid = intent.getExtras().getString("mid");
            int mode = intent.getExtras().getInt("mode");
            int type = intent.getExtras().getInt("type");

            if (pending instanceof PendingIntent) {
                if (LOG_ENABLED) {
                    LogUtil.debug(TAG, "notification is opened. pendingIntent" + (extra == null ? "" : extra.toString()));
                }
                // A cancelled PendingIntent throws here; the error is printed and reporting still
                // goes on.
                try {
                    ((PendingIntent) pending).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }

            // mid, mode and type come from the extras; missing ints report as 0.
            EventReporter.report(getApplicationContext(), PushEvent.OPENED, PushFacade.getUserId(), "activity", mid, mode, type, (extra == null ? "" : extra.toString()));

            Intent openedIntent = new Intent("com.quavivik.pushsdk.receive.OPENED");
            if (extra != null) {
                openedIntent.putExtra("extra", extra);
            }
            openedIntent.putExtra("notification_id", notifictionId);
            openedIntent.putExtra("package_name", getPackageName());
            openedIntent.setPackage(getPackageName());

            sendBroadcast(openedIntent);
        } else {
            if (LOG_ENABLED) {
                // Unknown actions have no effect beyond this log line.
                LogUtil.debug(TAG, "other" + intent.getAction());
            }
        }
    }

    @Override
    public int createNotification(Context context, QuavivikPushMessage pushMessage) throws PushException, PackageManager.NameNotFoundException {
        if (LOG_ENABLED) {
            LogUtil.debug(TAG, "show notify");
        }

        // Boolean.parseBoolean is true only for "true" in any letter case, so any other value
        // keeps the built-in path.
        if (PushFacade.properties != null
                && PushFacade.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"))) {
            // creator
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "custom action notify create " + PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"));
            }

            String notifyCreator = PushFacade.properties.getProperty("globe.pushsdk.custom.notifycreator.class");
            // The literal string "null" counts as not configured, the same as empty.
            if (!TextUtils.isEmpty(notifyCreator) && !"null".equals(notifyCreator)) {
                try {
                    // The named class needs a public no-argument constructor and must implement
                    // NotificationFactory; a new instance is made on every call.
                    NotificationFactory factory = (NotificationFactory) Class.forName(notifyCreator).newInstance();
                    int result = factory.createNotification(context, pushMessage);
                    // Example: a factory returning 0 gets 0 returned here; handleIntent then does
                    // not track it, since only ids above 0 are queued.
                    switch (result) {
                        case -1:
                            break;
                        default:
                            return result;
                    }

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both click intents go through this object's own methods, which may in turn delegate to a
        // configured EventIntentFactory.
        PendingIntent pdActionIntent = createActionIntent(context, pushMessage.getAction(), pushMessage.getWebUrl());
        PendingIntent pdDefaultIntent = createDefaultIntent(context);

        // When the stored mute flag is set, the message's own flags are replaced by DEFAULT_MUTE.
        boolean mute = PreferenceStore.getInstance().getBoolean("mute", false);

        // The sound file is the cache file for the audio URL, or null when the message has no
        // audio. The type is the value handleIntent stored just before this call.
        return NotificationUtils.createBuilder(AndroidUtils.PackageUtils.getAppIconResId(getApplicationContext(), getApplicationContext().getPackageName()),
                pushMessage.getTitle(),
                pushMessage.getContent())
                .setContentIntent(pdActionIntent)
                .setSecondaryIntent(pdDefaultIntent)
                .setFlags(mute ? QuavivikPushMessage.PushFlags.DEFAULT_MUTE : pushMessage.getFlags())
                .setSoundFile(getCacheFile(pushMessage.getAudio(), PushTextUtils.getFileExtension(pushMessage.getAudio())))
                .setExtra(pushMessage)
                .setMode(pushMessage.getMode())
                .setMid(pushMessage.getTrack())
                .setType(PreferenceStore.getInstance().getInt("com.quavivik.pushsdk.SDK_TYPE", 0)).build()
                .showNotification(getApplicationContext(), NotificationUtils.NotificationStyle.AUTO);

    }

    @SuppressLint("NewApi")
    @Override
    public PendingIntent createActionIntent(Context context, String action, String webUrl) {
        PendingIntent pdActionIntent = null;

        if (PushFacade.properties != null
                && PushFacade.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"))) {
            // creator
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "custom action event create " + PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"));
            }

            String actionCreator = PushFacade.properties.getProperty("globe.pushsdk.custom.eventcreator.class");
            if (!TextUtils.isEmpty(actionCreator) && !"null".equals(actionCreator)) {
                try {
                    EventIntentFactory factory = (EventIntentFactory) Class.forName(actionCreator).newInstance();
                    return factory.createActionIntent(context, action, webUrl);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // action must be non-null; the "http" prefix also matches "https".
        if (action.startsWith("http")) {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "open action web");
            }

            // Request code comes from nextInt(5000), so 0 to 4999. This makes it less likely that
            // two notifications share one PendingIntent; FLAG_CANCEL_CURRENT replaces any match
            // that does exist.
            pdActionIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000), AndroidUtils.parseIntent(action),
                    PendingIntent.FLAG_CANCEL_CURRENT);

        } else if (action.startsWith("luanch://")) {
            try {

                // If the launch target cannot be found, the exception is printed and null is
                // returned.
                Intent i = AndroidUtils.getLaunchIntent(context, action);
                pdActionIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000), i, PendingIntent.FLAG_CANCEL_CURRENT);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "use action set");
            }

            // not web page
            Intent i = new Intent();
            boolean isIntentSchema = false;
            try {
                // On success, the browsable category is added and the component and selector are
                // cleared. The parsed intent can then only resolve through intent filters, not
                // name a specific component.
                i = i.parseUri(action, Intent.URI_INTENT_SCHEME);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setComponent(null);
                i.setSelector(null);
                isIntentSchema = true;
            } catch (URISyntaxException e) {
                e.printStackTrace(); // not intent uri
            }

            // If parsing failed, the empty intent gets the raw action as its data URI instead.
            if (!isIntentSchema) {
                i.setData(Uri.parse(action));
            }

            // The action is forced to VIEW in both cases, replacing any action the parsed URI
            // carried.
            i.setAction(Intent.ACTION_VIEW);
            pdActionIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(5000), i, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        return pdActionIntent;
    }

    @Override
    public PendingIntent createDefaultIntent(Context context) {
        PendingIntent pdDefaultIntent = null;

        if (PushFacade.properties != null
                && PushFacade.properties.containsKey("globe.pushsdk.custom.event.enable")
                && Boolean.parseBoolean(PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"))) {
            // creator
            if (LOG_ENABLED) {
                LogUtil.debug(TAG, "custom action event create " + PushFacade.properties.getProperty("globe.pushsdk.custom.event.enable"));
            }

            String actionCreator = PushFacade.properties.getProperty("globe.pushsdk.custom.eventcreator.class");
            if (!TextUtils.isEmpty(actionCreator) && !"null".equals(actionCreator)) {
                try {
                    EventIntentFactory factory = (EventIntentFactory) Class.forName(actionCreator).newInstance();
                    return factory.createDefaultIntent(context);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return pdDefaultIntent;
    }

    /**
     * Example: a URL becomes "<audio cache dir>/<md5 of URL><ext>", so one URL always maps to one
     * path and a repeat resource is found already cached. Icons and images use this same
     * directory. Returns null for an empty URL.
     */
    private final String getCachePath(String url, String ext) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return FileUtil.getAudioCachePath(getApplicationContext()) + "/" + AndroidUtils.md5(url)
                + (TextUtils.isEmpty(ext) ? "" : ext);
    }

    /**
     * Null for an empty URL, which is how a message without audio gets no sound file.
     */
    private final File getCacheFile(String url, String ext) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return new File(getCachePath(url, ext));
    }

    /**
     * All downloads queued by one call share one start time and one callback, and files already
     * cached are not fetched again. Example: audio cached, icon and image missing gives fileCount
     * 2 and two map entries with the same time; the message shows after the second success.
     */
    private void downloadResources(final QuavivikPushMessage pushMessage, String... resources) {

        long startTime = System.nanoTime();
        int fileCount = 0;

        FileDownloader.DownloadCallback callback = new ResourceDownloadCallback(pushMessage);
        for (String resUrl : resources) {
            if (TextUtils.isEmpty(resUrl)) {
                continue;
            }

            String cachePath = getCachePath(resUrl, PushTextUtils.getFileExtension(resUrl));

            LogUtil.error("", "download--" + cachePath);

            // A file already on disk counts as done and adds nothing to the map.
            if (!(new File(cachePath).exists())) {
                fileCount++;
                FileDownloader.downloadFile(resUrl, cachePath, callback);

                // Synchronized because the callbacks read and remove entries from this map.
                synchronized (downloadTimes) {
                    downloadTimes.put(cachePath, startTime);
                }
            }
        }

        // Nothing needed fetching, so the message is shown at once, without any callback.
        if (fileCount == 0) {
            showMessage(pushMessage);
        }

    }

    /**
     * Shows a message after its downloads, with the same tracking as the immediate path. The
     * reported type is read back from preferences, because the callback does not carry it.
     */
    private final void showMessage(QuavivikPushMessage pushMessage) {
        LogUtil.info(TAG, "completed : " + pushMessage.getContent());

        try {
            int pushsdktype = PreferenceStore.getInstance().getInt("com.quavivik.pushsdk.SDK_TYPE", 0);
            int result = createNotification(getApplicationContext(), pushMessage);
            EventReporter.report(getApplicationContext(), PushEvent.SHOWED, PushFacade.getUserId(), "activity", pushMessage.getTrack(), pushMessage.getMode(), pushsdktype, pushMessage.toString());
            if (result > 0) {
                synchronized (pendingNotifyIds) {
                    pendingNotifyIds.add(result);
                }
            }
        } catch (PushException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * One instance per message; it keeps the message so the last finished download can show it.
     */
    private class ResourceDownloadCallback implements FileDownloader.DownloadCallback {

        private QuavivikPushMessage message = null;

        public ResourceDownloadCallback(QuavivikPushMessage pushMessage) {
            this.message = pushMessage;
        }
        @Override
        public void onSuccess(int statusCode, File file) {
            // The absolute path must equal the cache path string used as the key in
            // downloadResources, or the lookup will not match.
            String absPath = file.getAbsolutePath();
            LogUtil.error("", "complete-" + absPath);

            long lastTime = 0;
            boolean sameTime = false;
            // With no path there is no key to clear; the pending start times are only logged and
            // nothing is shown.
            if (TextUtils.isEmpty(absPath)) {
                LogUtil.error(TAG, "Http status:" + statusCode + "dirty key set:");
                for (String key : downloadTimes.keySet()) {
                    LogUtil.error(TAG, "    -- " + downloadTimes.get(key));
                }
            } else {
                synchronized (downloadTimes) {
                    // Removes this file, then checks whether any entry still carries the same
                    // start time. Example: A and B both at 100; when A completes, B still has 100,
                    // so it waits; when B completes, none are left, so the message shows.
                    lastTime = downloadTimes.get(absPath);
                    downloadTimes.remove(absPath);

                    // files of the same message share one start time
                    for (String key : downloadTimes.keySet()) {
                        if (lastTime == downloadTimes.get(key)) {
                            sameTime = true;
                            break;
                        }
                    }
                }

                // all of files are downloaded
                if (!sameTime) {
                    // show message
                    showMessage(message);
                }
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(int statusCode, File file) {
            // A failure only drops the entry; the message is shown when a later success finds no
            // other entry with its start time.
            downloadTimes.remove(file.getAbsolutePath());
        }

    }

    private final void registerPush(Context context) {
        // Tags are the package name, channel, version name, version code as a string, OS release
        // and DeviceInfo2.getImei, in that order.
        PushFacade.addTagsFromBuilder(
                context,
                new PushFacade.TagBuilder()
                        .addFields(
                                context.getPackageName(),
                                getChannelName(context),
                                AndroidUtils.getVersionName(context),
                                ""+AndroidUtils.getVersionCode(context),
                                AppUtils2.getVersionRelease(),
                                DeviceInfo2.getImei(context))
        );
    }

    private String getChannelName(Context context) {
        // The three meta-data keys are tried in order, and the first non-empty value wins.
        String jpushChannel = AndroidUtils.getMetaDataString(context, "JPUSH_CHANNEL");
        if (TextUtils.isEmpty(jpushChannel)) {
            jpushChannel = AndroidUtils.getMetaDataString(context, "ANS_CHANNEL");
            if (TextUtils.isEmpty(jpushChannel)) {
                jpushChannel = AndroidUtils.getMetaDataString(context, "UMENG_CHANNEL");
                if (TextUtils.isEmpty(jpushChannel)) {
                    // An empty value is turned into null, so callers get either a real channel or
                    // null.
                    jpushChannel = null;
                }
            }
        }
        return jpushChannel;
    }

}
