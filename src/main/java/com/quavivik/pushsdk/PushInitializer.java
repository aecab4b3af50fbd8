/*
 * Starts the app's push channel once per process. init first sets up the preference store and
 * reads the MiPush app id and key from manifest metadata. It then loads an optional push config.
 * With isMiPush it requires both MiPush values and registers MiPush. Otherwise it picks JPush,
 * Getui, both or neither from the globe.pushsdk.default property, and falls back to JPush when no
 * properties were loaded.
 */
package com.quavivik.pushsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.LogUtil;
import com.quavivik.common.preference.PreferenceStore;
import com.quavivik.pushsdk.utils.AndroidUtils;
import com.igexin.sdk.PushManager;

import java.util.List;

public class PushInitializer {

    private final String tag = "ApplicationParticipant";

    /**
     * Read in init and used later by initMiPush, so init must run before it.
     */
    private String miAppId;
    private String miAppKey;

    public void init(Context context, boolean isMiPush, int mipushConfigId) throws PushException {


        PreferenceStore.init(context,null);

        // Manifest meta-data values; either may come back empty, which only matters on the MiPush
        // path.
        miAppId = AndroidUtils.getMetaDataString(context, "MIPUSH_APPID");
        miAppKey = AndroidUtils.getMetaDataString(context, "MIPUSH_APPKEY");

        // -1 means no config resource; any other id is loaded into PushFacade.properties before
        // that field is read below.
        if (mipushConfigId != -1) {
            PushFacade.loadConfig(context, mipushConfigId);
        }

        if (isMiPush) {
            LogUtil.info(tag, "create and init MiPush." + miAppId);

            // Both id and key are checked before registering, and a missing one stops init with
            // PushException.
            if (TextUtils.isEmpty(miAppId)) {
                throw new PushException("Need set what mi push appid.");
            }

            if (TextUtils.isEmpty(miAppKey)) {
                throw new PushException("Need set what mi push appkey");
            }

            initMiPush(context);
        } else {

            LogUtil.info(tag, "create and init Push.");

            if (PushFacade.properties != null) {

                // A missing key acts as "jpush"; values are compared case-sensitively.
                String value = PushFacade.properties.getProperty("globe.pushsdk.default", "jpush");

                if (value.equals("all")) {
                    LogUtil.info(tag, "create and init All." + value);
                    initGetui(context);
                    initJPush(context);
                } else if (value.equals("jpush")) {
                    LogUtil.info(tag, "create and init JPush." + value);
                    initJPush(context);
                } else if (value.equals("nce")) {
                    LogUtil.info(tag, "create and init Push." + value);
                    String deviceId = AndroidUtils.getDeviceId(context);
                    // pick the push channel by the last digit of the device id
                    if (!TextUtils.isEmpty(deviceId)) {
                        // Example: an id ending in '4' starts Getui, and one ending in '7' starts
                        // JPush. An id ending in '0', '1' or a non-digit matches no case, so no
                        // channel starts and init returns without error.
                        switch (deviceId.charAt(deviceId.length() - 1)) {
                            case '2':
                            case '4':
                            case '6':
                            case '8':
                                initGetui(context);
                                break;
                            case '3':
                            case '5':
                            case '7':
                            case '9':
                                initJPush(context);
                        }
                    }
                } else if (value.equals("getui")) {
                    LogUtil.info(tag, "create and init Getui." + value);
                    initGetui(context);
                } else {
                    // An unrecognised value starts no channel and only logs it.
                    LogUtil.info(tag, "create and init none." + value);
                }

            } else {
                // No properties were loaded (for example when mipushConfigId was -1), so JPush is
                // the fallback.
                LogUtil.info(tag, "create and init default.");
                initJPush(context);
            }

        }

    }

    private void initJPush(Context context) {
        PushFacade.registerJPushReceiver(context);
        // JPush debug logging is always switched on before init.
        cn.jpush.android.api.JPushInterface.setDebugMode(true);
        cn.jpush.android.api.JPushInterface.init(context);
    }

    private void initGetui(Context context) {
        PushManager.getInstance().initialize(context);
    }

    private void initMiPush(Context context) {
        // Registration runs only in the main process, while the logger below is installed in every
        // process that calls init.
        if (isMainProcess(context))
            com.xiaomi.mipush.sdk.MiPushClient.registerPush(context, miAppId, miAppKey);
        com.xiaomi.mipush.sdk.Logger.setLogger(context, new MiPushLogger(this));
    }

    /**
     * A process counts as main when its pid matches this process and its name equals the package
     * name, which is the default name of an app's main process.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
