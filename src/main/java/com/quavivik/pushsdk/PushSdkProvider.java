/*
 * Wraps three push backends (JPushInterface, the igexin PushManager and MiPushClient) behind
 * static calls, and keeps alias and tag state in SharedDatabase. loadProperties must run first: it
 * stores the Properties and sets sDef and sPushType from "globe.pushsdk.default", and the alias
 * and tag methods switch on these. Almost every call also branches on isMiui(), which is derived
 * from Build.MODEL, and MIUI devices go to MiPushClient whatever sDef says. setTags and unSetTags
 * read the stored comma-separated tag list, merge or subtract the given names, and send the whole
 * result; setAlias hashes the alias with MD5 and binds it on a timer thread once a registration id
 * exists. TagsBuilder builds the comma-separated strings that the tag methods take.
 */
package com.quavivik.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.SecurityUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.analytic.AnalyticType;
import com.quavivik.pushsdk.analytic.AnalyticsReportHelper;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallbackImpl;
import com.quavivik.pushsdk.receiver.MiPushReceiver;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PushSdkProvider {
    /**
     * Backend name read from the properties. It stays null until loadProperties(Context,
     * Properties) gets a non-null argument, so setAlias, unSetAlias, setTags and unSetTags, which
     * switch on it, need that call first.
     */
    private static String sDef;
    /**
     * Numeric form of sDef, read only by getAlias, getTags, setTags and unSetTags to choose which
     * SharedDatabase key holds the stored alias or tags; an unrecognised sDef leaves its previous
     * value in place.
     */
    private static int sPushType = 0x0000;    // all = 0x0, jpush = 0x1, getui = 0x2
    /**
     * Last Properties accepted by loadProperties; reset to null when reading the raw resource
     * fails.
     */
    public static Properties properties;

    /**
     * 加载配置文件
     *
     * @param context
     */
    public static boolean loadProperties(Context context, int id) {
        // Reads raw resource id into a fresh Properties and delegates to the other overload, so
        // only an IOException during load makes this return false.
        boolean ret = true;
        try {
            Properties loaded = new Properties();
            loaded.load(context.getResources().openRawResource(id));
            ret = loadProperties(context, loaded);
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
            // Only the public properties field is cleared on failure; sDef and sPushType keep
            // whatever an earlier successful load set.
            properties = null;
        }

        return ret;
    }

    /**
     * 加载配置文件
     *
     * @param context
     */
    public static boolean loadProperties(Context context, Properties kv) {
        boolean ret = true;
        // A null argument returns false and changes no field.
        if (kv == null) {
            ret = false;
        } else {
            properties = kv;
            // A missing key falls back to "jpush" (type 1); "getui" gives 2 and "all" gives 0. Any
            // other string is still stored in sDef, so the later switches match no case and do
            // nothing, while sPushType keeps its prior value.
            sDef = kv.getProperty("globe.pushsdk.default", "jpush");
            switch (sDef) {
                case "jpush":
                    sPushType = 0x0001;
                    break;
                case "getui":
                    sPushType = 0x0002;
                    break;
                case "all":
                    sPushType = 0x0000;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * 注册极光推送
     *
     * @param context
     * @return true 为成功，其他失败。
     */
    public static boolean registerJPush(Context context) {
        // MIUI models get no JPush receiver and a false result, because MiPush serves those
        // devices.
        if (isMiui()) {
            return false;
        }
        IntentFilter filter = new IntentFilter();

        // These four JPush actions, together with the package-name category below, limit the
        // receiver to JPush broadcasts addressed to this app.
        filter.addAction("cn.jpush.android.intent.REGISTRATION");
        filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        filter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");

        filter.addCategory(context.getPackageName());

        // A new receiver instance is registered on every call, so calling twice leaves two
        // receivers that each get the same intents.
        JPushReceiver jpush = new JPushReceiver();
        context.registerReceiver(jpush, filter);
        return true;
    }

    /**
     * 初始化极光推送
     *
     * @return
     */
    public static boolean initPush(Context context) {
        if (isMiui()) {
            return false;
        } else {
            // Debug mode is switched on before every init.
            JPushInterface.setDebugMode(true);
            JPushInterface.init(context);
        }
        return true;
    }

    /**
     * 注册小米推送
     *
     * @param context
     * @return true 为成功，其他失败。
     */
    public static boolean registerMiPush(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.mipush.RECEIVE_MESSAGE");
        filter.addAction("com.xiaomi.mipush.ERROR");
        MiPushReceiver mipush = new MiPushReceiver();
        // Registered through LocalBroadcastManager, so MiPushReceiver only sees broadcasts sent
        // in-process through the same manager.
        LocalBroadcastManager.getInstance(context).registerReceiver(mipush, filter);
        return false;
    }

    /**
     * 注册推送广播
     */
    @Deprecated
    public static void registerPush(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        // Local-only registration; only an in-process broadcast with exactly this action string
        // reaches the receiver.
        filter.addAction("com.quavivik.receive.PUSH_MESSAG");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 注册推送广播
     */
    public static void registerPushSdkReceiver(Context context, BroadcastReceiver receiver) {
        // Unlike registerPush, this registers on the Context itself, so the receiver gets these
        // four actions as ordinary broadcasts; unregistering is left to the caller.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
        filter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
        filter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
        filter.addAction("com.quavivik.pushsdk.receive.OPENED");
        context.registerReceiver(receiver, filter);
    }

    /**
     * 初始化极光推送（不区分 MIUI）
     *
     * @param context
     */
    public static boolean onCreate(Context context) {
        // Unlike initPush, there is no MIUI check here, so JPush is initialised on MIUI devices
        // too.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);		// 初始化 JPush
        return true;
    }

    /**
     * 启动极光推送
     *
     * @param context
     * @return
     */
    public static boolean onResume(Context context) {
        // Forwards the host's resume to JPush; on MIUI nothing is called and false is returned.
        if (isMiui()) {
            return false;
        } else {
            JPushInterface.onResume(context);
        }
        return true;
    }

    /**
     * 关闭极光推送
     *
     * @param context
     * @return
     */
    public static boolean onPause(Context context) {
        // Mirror of onResume: pauses JPush, or returns false on MIUI without any call.
        if (isMiui()) {
            return false;
        } else {
            JPushInterface.onPause(context);
        }
        return true;
    }

    /**
     * 停止极光推送
     *
     * @param context
     * @return
     */
    public static boolean stop(Context context) {
        // Both branches report true: JPush is stopped outright, while MiPush is paused with a null
        // category.
        if (!isMiui()) {
            JPushInterface.stopPush(context);
        } else {
            MiPushClient.pausePush(context, null);
        }

        return true;
    }

    /**
     * 重新启动极光推送
     *
     * @param context
     * @return
     */
    public static boolean resume(Context context) {
        if (!isMiui()) {
            JPushInterface.resumePush(context);
        } else {
            MiPushClient.resumePush(context, null);
        }
        return true;
    }

    /**
     * -----------------------------------------------------归档分割线-----------------------------------------------------
     */

    /**
     * 极光推送
     * <p>
     * //case1
     * // week日期set  如果week日期set中的当日志不存在等同于传了null
     * Set<Integer> days = null;
     * // 传入null或者空set 代表每天都尝试推送
     * HashSet<Integer> days = new HashSet<Integer>();
     * //添加星期一
     * days.add(1);
     * //添加星期日
     * days.add(7);
     * <p>
     * //case2
     * int startHour = 9;
     * //设置了结束时间属性，则不经过7点才接收推送
     * //表示 9:00 之后才会推送
     * int endHour = 6;
     *
     * @param context
     * @param weekList  Set 接收 星期的 具体的int数组
     * @param startHour 开始时间小时 UTC
     * @param endHour   结束时间小时 UTC
     */
    public static void setPushTime(Context context, Set<Integer> weekList, int startHour, int endHour) {
        // Does nothing on MIUI; otherwise the days and hours go to JPush unchanged.
        if (!isMiui())
            JPushInterface.setPushTime(context, weekList, startHour, endHour);
    }

    /**
     * @param context
     * @param startHour    开始时间 (不能大于23)小时 UTC 时区
     * @param startMinutes 开始时间（不能大于59）分钟 UTC 时区
     * @param endHour      结束时间 (不能大于23)小时 UTC 时区
     * @param endMinutes   结束时间 (不能大于59)分钟 UTC 时区
     */
    public static void setSlienceTime(Context context, int startHour, int startMinutes, int endHour, int endMinutes) {
        if ((startHour < 0 && startHour > 23)
                || (endHour < 0 && endHour > 23)
                || (startMinutes < 0 && startMinutes > 59)
                || (endMinutes < 0 && endMinutes > 59)
                ) {
            throw new IllegalArgumentException();
        }
        // The same four hour and minute values go unchanged to whichever backend isMiui() selects.
        if (!isMiui()) {
            JPushInterface.setSilenceTime(context, startHour, startMinutes, endHour, endMinutes);
        } else {
            MiPushClient.setAcceptTime(context, startHour, startMinutes, endHour, endMinutes, null);
        }

    }

    /**
     * -----------------------------------------------------归档分割线-----------------------------------------------------
     */
    /**
     * 绑定别名
     * 别名以 MD5 形式设置，注册 id 为空时最多重试 3 次
     */
    public static void setAlias(final Context context, final String str) {
        // A null or empty alias throws before any backend state is touched.
        if (TextUtils.isEmpty(str)) {
            throw new PushSdkProviderException("alias str is null");
        }
        // On MIUI every existing alias is removed synchronously on the caller's thread, so after
        // the timer binds the new one the device carries only that alias.
        if (isMiui()) {
            List<String> l = MiPushClient.getAllAlias(context);
            for (String s : l) {
                MiPushClient.unsetAlias(context, s, null);
            }
        }
        // The binding work runs on a new Timer thread 100 ms later, because it may sleep while it
        // waits for a registration id.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            // Attempt counter kept in the task so it survives the loop's continue.
            int count = 0;

            @Override
            public void run() {
                // Backends receive the 32-character MD5 of the alias, while the helpers below also
                // get the raw string.
                String alias = SecurityUtils.MD5.get32MD5String(str);
                // Trace: the check runs with count 0, 1 and 2, and the post-increment makes count
                // 1, 2 and 3 inside the body. Each time the registration id is empty the loop
                // sleeps 5 s; on the third empty check (count == 3) a failure report is sent
                // first. After that sleep, 3 < 3 ends the loop without binding, so a missing id
                // costs about 15 s in total.
                while (count++ < 3) {
                    if (TextUtils.isEmpty(getRegisterId(context))) {
                        if (count == 3) {
                            Bundle extras = new Bundle();
                            extras.putString("type", "set_alias");
                            extras.putString("arg1", alias);
                            extras.putString("arg2", "false");
                            // The failure report carries type "set_alias", the hashed alias as
                            // arg1 and "false" as arg2.
                            AndroidUtils.callService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", extras, isMiui());
                        }
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Once an id exists, MIUI binds through MiPushClient whatever sDef says;
                    // otherwise sDef picks one or both backends. An unknown sDef binds nothing but
                    // still breaks out of the loop.
                    if (isMiui()) {
                        MiPushClient.setAlias(context, alias, null);
                    } else {
                        switch (sDef) {
                            case "jpush":
                                setJPushAlias(alias, context, str);
                                break;
                            case "getui":
                                setGetuiAlias(alias, context, str);
                                break;
                            case "all":
                                setJPushAlias(alias, context, str);
                                setGetuiAlias(alias, context, str);
                                break;
                            default:
                                break;
                        }
                    }

                    break;
                }
            }
        }, 100);

    }

    /**
     * @param alias
     * @param context
     * @param str
     */
    private static void setGetuiAlias(String alias, Context context, String str) {
        // Binds the hashed alias, then stores the raw one under "getui_alias" so unSetGetuiAlias
        // can hash it again later.
        PushManager.getInstance().bindAlias(context, alias);
        SharedDatabase.instance().put("getui_alias", str);
    }

    /**
     * @param alias
     * @param context
     * @param str
     */
    private static void setJPushAlias(String alias, Context context, String str) {
        // The callback is given the raw alias, while JPush itself receives the value passed as
        // alias.
        JPushTagAliasCallbackImpl callback = new JPushTagAliasCallbackImpl(context);
        callback.setAlias(str);
        JPushInterface.setAlias(context, alias, callback);
    }

    /**
     * @param context
     */
    private static void unSetGetuiAlias(Context context) {
        // Hashes the stored raw alias again to unbind it, then clears the key so getAlias and
        // later unbinds see nothing.
        String bound = SharedDatabase.instance().getString("getui_alias", "");
        PushManager.getInstance().unBindAlias(context, SecurityUtils.MD5.get32MD5String(bound), false);
        SharedDatabase.instance().put("getui_alias", "");
    }

    /**
     * 删除别名函数
     */
    public static void unSetAlias(Context context) {
        if (isMiui()) {
            List<String> l = MiPushClient.getAllAlias(context);
            for (String s : l) {
                MiPushClient.unsetAlias(context, s, null);
            }
        } else {
            switch (sDef) {
                case "jpush":
                    // JPush removal goes through the same helper with an empty alias and an empty
                    // raw value.
                    setJPushAlias("", context, "");
                    break;
                case "getui":
                    unSetGetuiAlias(context);
                    break;
                case "all":
                    setJPushAlias("", context, "");
                    unSetGetuiAlias(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 得到 Alias 绑定id
     *
     * @param md5 是否MD5后输出
     * @return
     */
    public static String getAlias(Context context, boolean md5) {
        // On MIUI the first alias from MiPushClient is returned only when md5 is true and it is
        // non-empty; otherwise the "alias" entry is returned. If MiPush lists no alias the result
        // is "". Elsewhere type 1 reads "alias", type 2 reads "getui_alias" and type 0 reads
        // nothing; md5 then hashes whatever was read, empty or not.
        String alias = "";
        if (isMiui()) {
            List<String> l = MiPushClient.getAllAlias(context);
            if (l != null && l.size() > 0) {
                alias = l.get(0);
                if (!md5 || TextUtils.isEmpty(alias)) {
                    alias = SharedDatabase.instance().getString("alias", "");
                }
            }
        } else {
            // 判断推送选择
            if (sPushType == 0x0001) {
                alias = SharedDatabase.instance().getString("alias", "");
            } else if (sPushType == 0x0002) {
                alias = SharedDatabase.instance().getString("getui_alias", "");
            }
            if (md5)
                alias = SecurityUtils.MD5.get32MD5String(alias);
        }
        return alias;

    }

    /**
     * -------------------------------------- Tags --------------------------------------
     */

    /**
     * 添加Tag
     * <p>
     * 函数会自动将本地tag数据与传入的数据合并，如需要删除用 unSetTags 删除
     * example
     * s.addTags("local3","local4");
     * unSetTags(["local3","local1"]);
     * result:["local4"]
     * <p>
     *
     * @param context
     * @param alias   逗号分隔的 tags
     * @return
     */
    public static boolean setTags(Context context, String alias) {
        // Trace: stored "a,b" plus input "b,c" gives src {a,b}, dest {b,c} and destore {a,b,c}.
        // The whole union is sent, so tags stored earlier are kept. A null or empty input returns
        // false and touches nothing.
        boolean result = true;
        // 已经存在的tags
        if (!TextUtils.isEmpty(alias)) {
            String tmpTags = "";
            // JPush mode reads stored tags from "tags", while Getui and "all" modes read
            // "getui_tags".
            if (sPushType == 0x0001) {
                tmpTags = SharedDatabase.instance().getString("tags", "");
            } else if (sPushType == 0x0002 || sPushType == 0x0000) {
                tmpTags = SharedDatabase.instance().getString("getui_tags", "");
            }
            HashSet<String> destore = new HashSet<String>();
            HashSet<String> src = new HashSet<String>();
            HashSet<String> dest = new HashSet<String>();
            if (!TextUtils.isEmpty(tmpTags)) {
                // The split does no trimming, so "a, b" yields the separate tag " b", and "a,,b"
                // adds an empty tag.
                String[] tmpAr = tmpTags.split(",");
                for (String t : tmpAr) {
                    src.add(t);
                }
            }
            String[] aliasAr = alias.split(",");
            for (String t : aliasAr) {
                dest.add(t);
            }
            destore.clear();
            destore.addAll(src);
            destore.addAll(dest);

            // On MIUI each merged name is subscribed as a topic one by one, so tags subscribed
            // earlier are subscribed again.
            if (isMiui()) {
                for (String t : destore) {
                    MiPushClient.subscribe(context, t, null);
                }
            } else {
                switch (sDef) {
                    case "jpush":
                        setJPushTag(context, destore);
                        break;
                    case "getui":
                        setGeTuiTag(context, destore);
                        break;
                    case "all":
                        setJPushTag(context, destore);
                        setGeTuiTag(context, destore);
                        break;
                    default:
                        break;
                }
            }

            src.clear();
            dest.clear();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @param context
     * @param destore
     */
    private static void setGeTuiTag(Context context, HashSet<String> destore) {
        // The array is sized to the set and filled in HashSet iteration order, and the same names
        // are joined with commas and stored under "getui_tags" so the next merge starts from them.
        // An empty set sends a zero-length array and stores "".
        Tag[] tag = new Tag[destore.size()];
        int index = 0;
        StringBuilder sb = new StringBuilder();
        for (String s : destore) {
            Tag t = new Tag();
            t.setName(s);
            tag[index] = t;
            if (index != 0)
                sb.append(",");
            sb.append(s);
            index++;
        }
        PushManager.getInstance().setTag(context, tag);
        SharedDatabase.instance().put("getui_tags", sb.toString());
    }

    /**
     * @param context
     * @param destore
     */
    private static void setJPushTag(Context context, HashSet<String> destore) {
        JPushTagAliasCallbackImpl callback = new JPushTagAliasCallbackImpl(context);
        // Only the set returned by filterValidTags is sent and handed to the callback. No
        // SharedDatabase key is written here.
        Set<String> set = JPushInterface.filterValidTags(destore);
        callback.setTags(set);

        JPushInterface.setTags(context, set, callback);
    }

    /**
     * 添加Tag
     * <p>
     * 函数会自动将本地tag数据与传入的数据合并，如需要删除用 unSetTags 删除
     * example
     * s.addTags("local3","local4");
     * unSetTags(["local3","local1"]);
     * result:["local4"]
     * <p>
     *
     * @param context
     * @param b       TagsBuilder 构建的对象
     * @return
     */
    public static boolean setTags(Context context, TagsBuilder b) {
        // Delegates the built string; an empty builder yields "", so the result is false.
        return setTags(context, b.build());
    }

    /**
     * 删除Tags
     * <p>
     * 批量删除本地 与 远程 tag中id 数据
     *
     * @param context
     * @param tags    tags 需要删除的
     * @return
     */
    public static boolean unSetTags(Context context, String tags) {
        // Only null is rejected; an empty string splits to one empty name, which removes nothing.
        if (tags == null) {
            throw new NullPointerException("The argument tags is null.");
        }
        String tmpTags = "";
        if (sPushType == 0x0001) {
            tmpTags = SharedDatabase.instance().getString("tags", "");
        } else if (sPushType == 0x0002 || sPushType == 0x0000) {
            tmpTags = SharedDatabase.instance().getString("getui_tags", "");
        }
        HashSet<String> destore = new HashSet<String>();
        HashSet<String> src = new HashSet<String>();
        HashSet<String> dest = new HashSet<String>();
        if (!TextUtils.isEmpty(tmpTags)) {
            String[] tmpAr = tmpTags.split(",");
            for (String s : tmpAr) {
                src.add(s);
            }
        }
        String[] tmpAr = tags.split(",");
        for (String s : tmpAr) {
            dest.add(s);
        }
        destore.clear();
        destore.addAll(src);
        // Trace: stored "a,b,c" with tags "b,x" leaves destore {a,c}, and "x", which was never
        // stored, is ignored. The remainder is sent as the complete new tag set.
        destore.removeAll(dest);

        if (isMiui()) {
            // On MIUI every requested name is unsubscribed, including names never stored, and
            // destore is not used.
            for (String t : dest) {
                MiPushClient.unsubscribe(context, t, null);
            }
        } else {
            switch (sDef) {
                case "jpush":
                    setJPushTag(context, destore);
                    break;
                case "getui":
                    setGeTuiTag(context, destore);
                    break;
                case "all":
                    setJPushTag(context, destore);
                    setGeTuiTag(context, destore);
                    break;
                default:
                    break;
            }
        }
        src.clear();
        dest.clear();
        // Returns true in every case that does not throw.
        return true;
    }

    /**
     * 删除Tags
     * <p>
     * 批量删除
     *
     * @param context
     * @param b
     * @return
     */
    public static boolean unSetTags(Context context, TagsBuilder b) {
        return unSetTags(context, b.build());
    }

    /**
     * 得到tags
     *
     * @return
     */
    public static String getTags() {
        String result = "";
        // In "all" mode (type 0) neither branch runs, so the result is "" even when "getui_tags"
        // holds values.
        if (sPushType == 0x0001) {
            result = SharedDatabase.instance().getString("tags", "");
        } else if (sPushType == 0x0002) {
            result = SharedDatabase.instance().getString("getui_tags", "");
        }
        return result;
    }

    /**
     * 设置最新消息个数
     *
     * @param context
     */
    public static void setNotificationNum(Context context, int num) {
        if (!isMiui()) {
            // Has no effect on MIUI devices.
            JPushInterface.setLatestNotificationNumber(context, num);
        }
    }

    /**
     * 发送 DeviceID 和 alias 对应信息
     *
     * @param context
     * @param alias
     * @param reportType 区分 unAlias Alias getui mi push 类型
     */
    public static void sendReport(Context context, String alias, String reportType) {
        try {
            // Every failure, whether from reading the device id, building the report or sending
            // it, is printed and swallowed, so the caller never sees an exception.
            String deviceId = DeviceUtils.getDeviceID(context);
            AliasSetReport r = new AliasSetReport();
            r.setAlias(alias);
            r.setAppId(context.getPackageName());
            r.setDeviceId(deviceId);
            r.setOsType(isMiui() ? AliasSetReport.OsType.MIUI : AliasSetReport.OsType.ANDROID);
            // Tags come from getTags(), so the field is empty in "all" mode.
            r.setTags(getTags(), ",");
            r.setRegisterId(getRegisterId(context));
            r.setReportType(reportType);
            // Token is the MD5 of deviceId + alias, or deviceId + package name when the alias is
            // empty; for example, device id "d1" and alias "u9" hash "d1u9".
            r.setToken(SecurityUtils.MD5.get32MD5String((TextUtils.isEmpty(alias) ? deviceId + context.getPackageName() : deviceId + alias)));
            AnalyticsReportHelper.report(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送BI 和 结束 BI包分析
     *
     * @param context
     * @param type
     * @param userid
     * @param category
     * @param name
     * @param value
     * @param os
     * @param extra
     */
    public static void sendBiInfo(Context context, AnalyticType type,
                                  String userid, String category, String name, int value,
                                  int os, String extra) {
        // Passes all arguments straight to AnalyticsReportHelper.
        AnalyticsReportHelper.report(context, type, userid, category,
                name, value, os, extra);
    }

    /**
     * 获取 rid
     *
     * @param context
     * @return
     */
    public static String getRegisterId(Context context) {
        // Registration id from the backend isMiui() selects; setAlias polls this until it is
        // non-empty.
        return isMiui() ? MiPushClient.getRegId(context) : JPushInterface.getRegistrationID(context);
    }

    /**
     * 判断是否是 MIUI
     *
     * @return
     */
    public static boolean isMiui() {
        // Case-sensitive prefix test on Build.MODEL: "MI 8" or "HM NOTE" counts as MIUI, while a
        // model that starts with any other text does not.
        return (Build.MODEL.startsWith("MI")
                || Build.MODEL.startsWith("HM"));//小米红米系列认为是MIUI系统
    }

    /**
     * 这个方法用于是否屏蔽通知栏重要信息
     *
     * @param mute
     */
    public static void setMute(boolean mute) {
        // Only stores the flag under "mute"; nothing in this class reads it back.
        SharedDatabase.instance().put("mute", mute);
    }

    /**
     * 绑定用户ID
     *
     * @param userId
     */
    public static void bindUserId(String userId) {
        // Stored under "user_id"; getUserId reads it back with "" as the default.
        SharedDatabase.instance().put("user_id", userId);
    }

    public static String getUserId() {
        return SharedDatabase.instance().getString("user_id", "");
    }

    /**
     * Alias 设置构建器
     */
    public static class AliasBuilder {

    }


    /**
     * 用于TAGS 创建
     */
    public static class TagsBuilder {
        /**
         * Tags collected so far, comma-joined with no trailing separator.
         */
        private StringBuilder tags;

        public TagsBuilder() {
            super();
            this.tags = new StringBuilder();
        }

        /**
         * 创建一个持有默认值的builder对象
         *
         * @param appid       appid
         * @param channelId   渠道id
         * @param version     版本名
         * @param versionCode 版本号
         * @param sdk         系统版本
         * @param device      设备id
         * @return
         */
        public final TagsBuilder createDefault(String appid, String channelId,
                                               String version, String versionCode, String sdk, String device) {
            // Appends the six values in this order, skipping null or empty ones; for example
            // version "1.2.3" becomes the tag "1_2_3". Returns this same builder.
            addDefaultValue(appid);
            addDefaultValue(channelId);
            addDefaultValue(version);
            addDefaultValue(versionCode);
            addDefaultValue(sdk);
            addDefaultValue(device);
            return this;
        }

        /**
         * 手动添加到 TAGS 中
         *
         * @param defaultValue
         */
        private void addDefaultValue(String defaultValue) {
            // Null or empty values are dropped, and every dot becomes an underscore before the
            // value is added.
            if (!TextUtils.isEmpty(defaultValue)) {
                if (defaultValue.contains(".")) {
                    String tmp = defaultValue.replace(".", "_");
                    add(tmp);
                } else {
                    add(defaultValue);
                }
            }
        }

        /**
         * 添加一个新的TAGS 到builder中
         *
         * @param tag
         * @return
         */
        public TagsBuilder add(String tag) {
            // The separator goes in only after the first tag, so the string never starts with a
            // comma.
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append(tag);
            return this;
        }

        /**
         * 批量添加
         *
         * @param tags
         * @return
         */
        public TagsBuilder addAll(String... tags) {
            // Example: a builder holding "a" plus addAll("b","c") gives "a,b,c"; no arguments
            // leave it unchanged. Unlike createDefault, values are not filtered or rewritten.
            int len = tags.length;
            if (len > 0 && this.tags.length() > 0) {
                this.tags.append(",");
            }
            for (int i = 0; i < len; i++) {
                this.tags.append(tags[i]);
                if (i != len - 1) {
                    this.tags.append(",");
                }
            }
            return this;
        }

        /**
         * 创建 tags String
         *
         * @return
         */
        public String build() {
            // Does not reset the builder, so later add calls keep extending the same string.
            return tags.toString();
        }
    }
}
