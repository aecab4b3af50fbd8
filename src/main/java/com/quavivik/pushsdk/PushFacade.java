/*
 * Routes push calls to MiPush on devices whose model name starts with "MI" or "HM", and otherwise
 * to JPush, Getui or both, according to defaultService. loadConfig and setProperties read the
 * configuration and set defaultService and pushMode. Alias and tag calls then branch on those
 * values and keep the raw alias and tag lists in PreferenceStore, so later calls merge against
 * what was stored. setAlias defers the actual bind to AliasTask, which waits for a registration
 * ID. Each tag change reads the stored list, applies the change, then resends the whole set.
 */
package com.quavivik.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.preference.PreferenceStore;
import com.quavivik.pushsdk.model.PushRegistration;
import com.quavivik.pushsdk.net.EventReporter;
import com.quavivik.pushsdk.net.PushEvent;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.MiPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallback;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;

/**
 * All state here is static and process-wide. loadConfig or setProperties must run before
 * unbindAlias, addTags, removeTags or AliasTask, since a switch on a null defaultService String
 * throws NullPointerException.
 */
public class PushFacade {
    /**
     * 0 for "all", 1 for "jpush", 2 for "getui"; it keeps its previous value (0 at first) when the
     * configured name matches none of these.
     */
    private static int pushMode;
    public static Properties properties;
    /**
     * Service name taken from "globe.pushsdk.default"; null until setProperties succeeds.
     */
    static String defaultService;

    /**
     * Loads a properties resource by raw ID and applies it through setProperties; on IOException
     * it clears properties and returns false, leaving defaultService and pushMode as they were.
     */
    public static boolean loadConfig(Context context, int rawId) {
        try {
            Properties loaded = new Properties();
            loaded.load(context.getResources().openRawResource(rawId));
            return setProperties(context, loaded);
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
            return false;
        }
    }

    /**
     * Takes the properties as loadConfig loads them, so defaultService and pushMode follow their
     * "globe.pushsdk.default" too.
     */
    public static boolean setProperties(Context context, Properties properties) {
        if (properties == null) {
            return false;
        } else {
            PushFacade.properties = properties;
            // A missing key falls back to "jpush", which the switch below maps to pushMode 1.
            defaultService = properties.getProperty("globe.pushsdk.default", "jpush");
            // An unknown name is still stored in defaultService but leaves pushMode unchanged, and
            // the alias and tag switches later match it to no case.
            switch (defaultService) {
                case "all":
                    pushMode = 0;
                    break;
                case "jpush":
                    pushMode = 1;
                    break;
                case "getui":
                    pushMode = 2;
                    break;
            }
            return true;
        }
    }

    /**
     * Registers a JPushReceiver on the given context for JPush registration, message and
     * notification actions, limited to this package's category; skipped with false on Xiaomi
     * models.
     */
    public static boolean registerJPushReceiver(Context context) {
        if (isXiaomiDevice()) {
            return false;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.jpush.android.intent.REGISTRATION");
        intentFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        intentFilter.addCategory(context.getPackageName());
        context.registerReceiver(new JPushReceiver(), intentFilter);
        return true;
    }

    public static boolean initJPush(Context context) {
        if (isXiaomiDevice()) {
            return false;
        }
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        return true;
    }

    /**
     * Registers a MiPushReceiver with the local broadcast manager for MiPush message and error
     * actions, whatever the device model; it returns false in every case.
     */
    public static boolean registerMiPushReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
        intentFilter.addAction("com.xiaomi.mipush.ERROR");
        MiPushReceiver miPushReceiver = new MiPushReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(miPushReceiver, intentFilter);
        return false;
    }

    /**
     * 使用localBroadcast模式注册接受者
     */
    @Deprecated
    public static void registerLocalPushReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavivik.receive.PUSH_MESSAG");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Registers the caller's receiver through Context.registerReceiver, not the local broadcast
     * manager, for the four pushsdk actions: registration ID, message, set result and opened.
     */
    public static void registerPushReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
        intentFilter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
        intentFilter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
        intentFilter.addAction("com.quavivik.pushsdk.receive.OPENED");
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Unlike initJPush, this starts JPush without the Xiaomi check and returns true in every case.
     */
    public static boolean startJPush(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        return true;
    }

    public static boolean resumeJPush(Context context) {

        if (isXiaomiDevice()) {
            return false;
        }
        JPushInterface.onResume(context);
        return true;
    }

    public static boolean pauseJPush(Context context) {
        if (isXiaomiDevice()) {
            return false;
        }
        JPushInterface.onPause(context);
        return true;
    }

    /**
     * Stops JPush or pauses MiPush depending on the device model; resumePush below reverses it
     * with the same branch.
     */
    public static boolean stopPush(Context context) {
        if (!isXiaomiDevice())
            JPushInterface.stopPush(context);
        else
            MiPushClient.pausePush(context, null);
        return true;
    }

    public static boolean resumePush(Context context) {
        if (!isXiaomiDevice())
            JPushInterface.resumePush(context);
        else
            MiPushClient.resumePush(context, null);
        return true;
    }

    /**
     * Delivery window for JPush only; on Xiaomi models nothing is set.
     */
    public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
        if (!isXiaomiDevice()) {
            JPushInterface.setPushTime(context, days, startHour, endHour);
        }
    }

    /**
     * The same four values go to JPushInterface.setSilenceTime or MiPushClient.setAcceptTime,
     * depending on the device model.
     */
    public static void setQuietHours(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        if ((startHour < 0 && startHour > 23) || (endHour < 0 && endHour > 23) || (startMinute < 0 && startMinute > 59) || (endMinute < 0 && endMinute > 59)) {
            throw new IllegalArgumentException();
        }
        if (!isXiaomiDevice()) {
            JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
        } else {
            MiPushClient.setAcceptTime(context, startHour, startMinute, endHour, endMinute, null);
        }
    }

    /**
     * A null or empty alias throws PushException. On Xiaomi models every alias MiPush reports is
     * unset first. The bind itself runs in AliasTask on a new Timer thread after 100 ms, so this
     * method returns before the alias is bound.
     */
    public static void setAlias(Context context, String aliasStr) {
        if (TextUtils.isEmpty(aliasStr)) {
            throw new PushException("alias str is null");
        }
        if (isXiaomiDevice()) {
            List<String> oldAliases = MiPushClient.getAllAlias(context);
            for (String oldAlias : oldAliases) {
                MiPushClient.unsetAlias(context, oldAlias, null);
            }
        }
        new Timer().schedule(new AliasTask(aliasStr, context), 100);

    }

    /**
     * Binds the hashed alias with Getui and stores the raw alias under "getui_alias", which
     * unbindGetuiAlias and getAlias read back.
     */
    static void bindGetuiAlias(String realAlias, Context context, String rawAlias) {
        PushManager.getInstance().bindAlias(context, realAlias);
        PreferenceStore.getInstance().putString("getui_alias", rawAlias);
    }

    /**
     * Unbinds the hashed form of the raw alias stored by bindGetuiAlias and clears the stored one.
     */
    private static void unbindGetuiAlias(Context context) {
        // The stored value is the raw alias, so it is hashed the same way AliasTask hashed it
        // before binding.
        String rawAlias = PreferenceStore.getInstance().getString("getui_alias", "");
        PushManager.getInstance().unBindAlias(context, HashUtils.HashDigester.digest(rawAlias), false);
        PreferenceStore.getInstance().putString("getui_alias", "");
    }

    /**
     * Sets the hashed alias with JPush; the raw alias is handed to the callback object that
     * receives the result.
     */
    static void bindJPushAlias(String realAlias, Context context, String rawAlias) {
        JPushTagAliasCallback tagAliasCallback = new JPushTagAliasCallback(context);
        tagAliasCallback.setAlias(rawAlias);
        JPushInterface.setAlias(context, realAlias, tagAliasCallback);
    }

    /**
     * JPush unbinding sets an empty alias through bindJPushAlias, while Getui unbinding uses the
     * stored raw alias; on Xiaomi models every reported MiPush alias is unset.
     */
    public static void unbindAlias(Context context) {
        if (!isXiaomiDevice()) {
            switch (defaultService) {
                case "jpush":
                    bindJPushAlias("", context, "");
                    break;
                case "getui":
                    unbindGetuiAlias(context);
                    break;
                case "all":
                    bindJPushAlias("", context, "");
                    unbindGetuiAlias(context);
                    break;
            }
        } else {
            List<String> oldAliases = MiPushClient.getAllAlias(context);
            for (String oldAlias : oldAliases) {
                MiPushClient.unsetAlias(context, oldAlias, null);
            }
        }
    }

    /**
     * On Xiaomi models the first MiPush alias is returned as is only when isHash is true and it is
     * non-empty; otherwise the stored "alias" preference is returned, and an empty or null list
     * gives "". On other models the stored raw alias is read by pushMode (mode 0 reads none) and
     * hashed when isHash is true.
     */
    public static String getAlias(Context context, boolean isHash) {
        String alias = "";
        if (isXiaomiDevice()) {
            List<String> list = MiPushClient.getAllAlias(context);
            if (list != null && list.size() > 0) {
                alias = list.get(0);
                if (!isHash || TextUtils.isEmpty(alias)) {
                    alias = PreferenceStore.getInstance().getString("alias", "");
                }
            }
        } else {
            if (pushMode == 1) {
                alias = PreferenceStore.getInstance().getString("alias", "");
            } else if (pushMode == 2) {
                alias = PreferenceStore.getInstance().getString("getui_alias", "");
            }
            if (isHash) {
                alias = (HashUtils.HashDigester.digest(alias));
            }
        }
        return alias;
    }

    /**
     * Stored tags are merged with the comma-separated input, and the HashSet drops duplicates. For
     * example, stored "a,b" plus input "b,c" gives {a,b,c}. Empty input returns false without
     * sending anything. The stored list is read according to pushMode; mode 0 reads the getui
     * list, which setGetuiTags stores.
     */
    public static boolean addTags(Context context, String tagsStr) {
        if (TextUtils.isEmpty(tagsStr)) {
            return false;
        }
        String oldTagsStr = "";
        if (pushMode == 1) {
            oldTagsStr = PreferenceStore.getInstance().getString("tags", "");
        } else if (pushMode == 2 || pushMode == 0) {
            oldTagsStr = PreferenceStore.getInstance().getString("getui_tags", "");
        }
        HashSet<String> tags = new HashSet<>();
        HashSet<String> oldTags = new HashSet<>();
        HashSet<String> newTags = new HashSet<>();

        if (!TextUtils.isEmpty(oldTagsStr)) {
            String[] arr = oldTagsStr.split(",");
            for (String s : arr) {
                oldTags.add(s);
            }
        }
        // split keeps empty entries between commas: "a,,b" yields "a", "", "b", so an empty tag
        // can enter the set, while trailing empties are dropped.
        String[] arr2 = tagsStr.split(",");
        for (String s : arr2) {
            newTags.add(s);
        }

        tags.clear();
        tags.addAll(oldTags);
        tags.addAll(newTags);

        if (!isXiaomiDevice()) {
            // indexType only maps defaultService to a number; an unmatched name leaves -1, so
            // nothing is sent and nothing is stored.
            int indexType = -1;
            switch (defaultService) {
                case "jpush":
                    indexType = 1;
                    break;
                case "getui":
                    indexType = 2;
                    break;
                case "all":
                    indexType = 0;
                    break;
            }
            switch (indexType) {
                case 1:
                    setJPushTags(context, tags);
                    break;
                case 2:
                    setGetuiTags(context, tags);
                    break;
                case 0:
                    setJPushTags(context, tags);
                    setGetuiTags(context, tags);
                    break;
            }
        } else {
            // MiPush subscribes every tag in the merged set one at a time, stored ones included,
            // and no preference is written on this path.
            for (String tag : tags) {
                MiPushClient.subscribe(context, tag, null);
            }
        }
        oldTags.clear();
        newTags.clear();
        return true;
    }

    /**
     * Builds the Getui Tag array and the comma-joined string in one pass, so both follow the set's
     * iteration order. The string replaces "getui_tags", which addTags and removeTags merge
     * against next time. An empty set sends an empty array.
     */
    private static void setGetuiTags(Context context, HashSet<String> tags) {
        Tag[] tagArr = new Tag[tags.size()];
        Iterator iterator = tags.iterator();
        StringBuilder tagsBuilder = new StringBuilder();
        int j = 0;
        while (iterator.hasNext()) {
            Tag tag = new Tag();
            String tagName = (String) iterator.next();
            tag.setName(tagName);
            tagArr[j] = tag;
            if (j != 0) {
                tagsBuilder.append(",");
            }
            tagsBuilder.append(tagName);
            j++;
        }
        // 个推
        PushManager.getInstance().setTag(context, tagArr);
        PreferenceStore.getInstance().putString("getui_tags", tagsBuilder.toString());
    }

    /**
     * Filters the set with JPushInterface.filterValidTags and gives the callback the filtered set;
     * this method writes no preference itself.
     */
    private static void setJPushTags(Context context, HashSet<String> tags) {
        JPushTagAliasCallback tagAliasCallback = new JPushTagAliasCallback(context);
        Set<String> setTags = JPushInterface.filterValidTags(tags);
        tagAliasCallback.setTags(setTags);
        JPushInterface.setTags(context, setTags, tagAliasCallback);
    }

    /**
     * Sends the builder's comma-joined string through addTags, so an empty builder returns false
     * without sending.
     */
    public static boolean addTagsFromBuilder(Context context, TagBuilder builder) {
        return addTags(context, builder.build());
    }

    /**
     * Null throws NullPointerException. The result is computed from the stored list: stored
     * "a,b,c" minus input "b" sends {a,c}, replacing the service's whole tag set. On Xiaomi models
     * only the named tags are unsubscribed, whether or not they were stored.
     */
    public static boolean removeTags(Context context, String tagsStr) {
        if (tagsStr == null) throw new NullPointerException("The argument tags is null.");
        String oldTagsStr = "";
        if (pushMode == 1) {
            oldTagsStr = PreferenceStore.getInstance().getString("tags", "");
        } else if (pushMode == 2 || pushMode == 0) {
            oldTagsStr = PreferenceStore.getInstance().getString("getui_tags", "");
        }
        HashSet<String> tags = new HashSet<>();
        HashSet<String> oldTags = new HashSet<>();
        HashSet<String> removeTags = new HashSet<>();

        if (!TextUtils.isEmpty(oldTagsStr)) {
            String[] arr = oldTagsStr.split(",");
            for (String s : arr) {
                oldTags.add(s);
            }
        }
        String[] arr2 = tagsStr.split(",");
        for (String s : arr2) {
            removeTags.add(s);
        }

        tags.clear();
        tags.addAll(oldTags);
        tags.removeAll(removeTags);

        if (!isXiaomiDevice()) {
            switch (defaultService) {
                case "jpush":
                    setJPushTags(context, tags);
                    break;
                case "getui":
                    setGetuiTags(context, tags);
                    break;
                case "all":
                    setJPushTags(context, tags);
                    setGetuiTags(context, tags);
                    break;
            }
        } else {
            for (String tag : removeTags) {
                MiPushClient.unsubscribe(context, tag, null);
            }
        }
        oldTags.clear();
        removeTags.clear();
        return true;
    }

    /**
     * An empty builder passes "", which splits into a single empty entry, so on non-Xiaomi models
     * the stored set is resent unchanged.
     */
    public static boolean removeTagsFromBuilder(Context context, TagBuilder builder) {
        return removeTags(context, builder.build());
    }

    /**
     * 得到已保存的tags
     */
    public static String getTags() {
        String tagsStr = "";
        if (pushMode == 1) {
            tagsStr = PreferenceStore.getInstance().getString("tags", "");
        } else if (pushMode == 2) {
            tagsStr = PreferenceStore.getInstance().getString("getui_tags", "");
        }
        return tagsStr;
    }

    /**
     * On Xiaomi models nothing is set.
     */
    public static void setNotificationStyle(Context context, int type) {
        if (!isXiaomiDevice()) {
            JPushInterface.a(context, type);
        }
    }

    /**
     * Reports the IMEI, package, model-based OS type, stored tags and current registration ID
     * through EventReporter. The token hashes deviceId plus alias, or deviceId plus package name
     * when alias is empty: IMEI "123" and alias "u1" hash "123u1". Any exception, including one
     * from reading the IMEI, is printed and not rethrown.
     */
    public static void sendPushRegistration(Context context, String alias, String reportType) {
        try {
            String deviceId = DeviceInfo2.getImei(context);

            PushRegistration push = new PushRegistration();
            push.setAlias(alias);
            push.setAppId(context.getPackageName());
            push.setDeviceId(deviceId);
            push.setOsType(isXiaomiDevice() ? PushRegistration.OsType.MIUI : PushRegistration.OsType.ANDROID);
            push.addTags(getTags(), ",");
            push.setRegistrationId(getRegistrationId(context));
            push.setReportType(reportType);
            String id = "";
            if (!TextUtils.isEmpty(alias)) {
                id = deviceId + alias;
            } else {
                id = deviceId + context.getPackageName();
            }
            push.setToken(HashUtils.HashDigester.digest(id));

            EventReporter.send(push);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendMessage(Context context, PushEvent event, String userId, String pushId, String mid, int mode, int type, String extra) {
        EventReporter.report(context, event, userId, pushId, mid, mode, type, extra);
    }

    /**
     * Returns the MiPush ID on Xiaomi models and the JPush ID elsewhere; AliasTask polls this
     * until it is non-empty.
     */
    public static String getRegistrationId(Context context) {
        return isXiaomiDevice() ? MiPushClient.getRegId(context) : JPushInterface.getRegistrationID(context);
    }

    /**
     * Every MiPush-versus-JPush branch rests on this case-sensitive prefix test: a model string
     * beginning "HMX" counts, one beginning "mi" does not.
     */
    public static boolean isXiaomiDevice() {
        return Build.MODEL.startsWith("MI") || Build.MODEL.startsWith("HM");
    }

    /**
     * 保存mute设置
     *
     * @param mute 是否静音
     */
    public static void setMute(boolean mute) {
        PreferenceStore.getInstance().putBoolean("mute", mute);
    }

    /**
     * 设置用户ID
     *
     * @param userId 当前用户ID
     */
    public static void setUserId(String userId) {
        PreferenceStore.getInstance().putString("user_id", userId);
    }

    public static String getUserId() {
        return PreferenceStore.getInstance().getString("user_id", "");
    }

    /**
     * Accumulates a comma-separated tag string for addTagsFromBuilder and removeTagsFromBuilder;
     * build returns it unchanged.
     */
    public static class TagBuilder {
        private StringBuilder builder = new StringBuilder();

        /**
         * Skips null or empty values and turns dots into underscores, so "1.2.3" becomes the tag
         * "1_2_3".
         */
        private void appendSanitized(String tag) {
            if (!TextUtils.isEmpty(tag)) {
                if (tag.contains(".")) {
                    this.append(tag.replace(".", "_"));
                } else {
                    this.append(tag);
                }
            }
        }

        /**
         * Appends the six values in this fixed order; empty ones are skipped without leaving an
         * empty slot.
         */
        public final TagBuilder addFields(String packageName, String channel, String versionName, String versionCode, String osRelease, String imei) {

            appendSanitized(packageName);
            appendSanitized(channel);
            appendSanitized(versionName);
            appendSanitized(versionCode);
            appendSanitized(osRelease);
            appendSanitized(imei);

            return this;
        }


        /**
         * A comma is added only when text is already present, so the first tag has no leading
         * comma; the tag is not sanitised, so append("a").append("") gives "a,".
         */
        public TagBuilder append(String tag) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(tag);
            return this;
        }

        /**
         * Joins the given tags with commas, after a comma when something is already present,
         * without sanitising them.
         */
        public TagBuilder appendAll(String... tags) {
            int arrayLegth = tags.length;
            if (arrayLegth > 0 && builder.length() > 0) {
                builder.append(",");
            }
            for (int i = 0; i < arrayLegth; i++) {
                builder.append(tags[i]);
                if (i != arrayLegth - 1) {
                    builder.append(",");
                }
            }
            return this;
        }

        public String build() {
            return builder.toString();
        }
    }

    public static class Placeholder {

    }
}
