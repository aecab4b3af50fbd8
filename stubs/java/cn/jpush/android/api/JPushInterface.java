// Stand-in for the JPush SDK (cn.jpush.android.api), which is not served: only the members this
// app calls, under their real names, except a(Context, int), whose real name is not known. It
// reaches no push server: the registration id is the one that JPush's registration broadcast
// (ACTION_REGISTRATION_ID to the app's package) delivers, empty until then. setAlias and setTags
// answer their callback as the SDK does: 0 with the alias or tags given once a registration id is
// set, else 6002 (the SDK's time-out while it is not registered). JPush delivers a message as a
// broadcast of ACTION_MESSAGE_RECEIVED to the app's package, with the EXTRA_* keys below.
package cn.jpush.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_RICHPUSH_FILE_PATH = "cn.jpush.android.FILE_PATH";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final Pattern VALID_TAG = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_!@#$&*+=.|]{1,40}$");

    private static boolean debugMode;
    private static boolean stopped;
    private static String registrationId;

    /**
     * Only stores the flag, which nothing here reads; the JPush SDK turns its logging on.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        stopped = false;
        registrationId = "";
        IntentFilter filter = new IntentFilter(ACTION_REGISTRATION_ID);
        filter.addCategory(context.getPackageName());
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            }
        }, filter);
    }

    /** Sets the notification style by its number (the app's setNotificationStyle); real name not known */
    public static void a(Context context, int style) {
    }

    /**
     * Records nothing here; the JPush SDK counts the page for its statistics.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Only sets the flag; the JPush SDK also stops its push service.
     */
    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /**
     * Empty: the push time window is not kept, unlike the JPush SDK.
     */
    public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
    }

    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
    }

    /**
     * Answers at once on the caller's thread; the JPush SDK answers only after its server does.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        callback.gotResult(TextUtils.isEmpty(registrationId) ? 6002 : 0, alias, null);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        callback.gotResult(TextUtils.isEmpty(registrationId) ? 6002 : 0, null, tags);
    }

    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<String>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && VALID_TAG.matcher(tag).matches()) {
                    valid.add(tag);
                }
            }
        }
        return valid;
    }
}
