/*
 * Answers the page's device information request with one JSON reply. process collects identity,
 * build, channel, model, network, OS and screen details from DeviceInfo2, AppManager and
 * JSNetworkUtil. It adds each value under one of the key constants below and sends the result to
 * the callback with a success status.
 */
package com.quavivik.js.processor;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.framework.app.AppManager;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.util.JSNetworkUtil;

public class DeviceInfoProcessor implements BaseDataProcessor
{

    /**
     * These key strings are the names the page reads from the reply's extra data, so renaming one
     * means page scripts no longer find that value.
     */
    public static final String DEVICE_ID = "device_id";

    public static final String IS_ROOTED = "is_rooted";

    public static final String PACKAGE_NAME = "package_name";

    public static final String VERSION = "version";

    public static final String CHANNEL = "channel";

    public static final String PHONE_MODEL = "phone_model";

    public static final String NETWORK = "network";

    public static final String SYSTEM_VERSION = "system_version";

    public static final String SCREEN_RESOLUTION = "screen_resolution";

    @Override
    public void process(Context context,
                        BaseJSModelData data,
                        String callbackString,
                        JSCallback callback)
    {
        // Stays empty when the context is not an Activity, because only an Activity exposes
        // getWindowManager here; the reply then carries an empty resolution rather than omitting
        // the key.
        String screenResolution = "";
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width and height of the default display in pixels, joined by an asterisk, e.g. a
            // 1080 by 1920 display gives "1080*1920".
            screenResolution = dm.widthPixels + "*" + dm.heightPixels;
        }

        String deviceId = DeviceInfo2.getImei(context);

        boolean isRooted = DeviceInfo2.isRooted();
        JSEvent.callJSMethod(callback, callbackString,
                JSONUtil.getInstance().addStatus(JSEvent.STATUS_SUCCESS)
                        .addMessage("success").addExtraData(DEVICE_ID, deviceId)
                        .addExtraData(IS_ROOTED, isRooted)
                        .addExtraData(PACKAGE_NAME, DeviceInfo2.getPackageName(context))
                        .addExtraData(VERSION, DeviceInfo2.getVersionName(context))
                        .addExtraData(CHANNEL, AppManager.getInstance().getChannel())
                        .addExtraData(PHONE_MODEL, DeviceInfo2.getDeviceName())
                        .addExtraData(NETWORK, JSNetworkUtil.getNetworkType(context))
                        .addExtraData(SYSTEM_VERSION, DeviceInfo2.getOsInfo())
                        .addExtraData(SCREEN_RESOLUTION, screenResolution).build());

    }
}
