/*
 * Builds one analytics parameter map, from the app's name, version and channel and the package's
 * name, version and force flag, then passes it to AnalyticsTracker under the given event name.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.doraemon.R;
import com.quavivik.doraemon.model.ResourceUpdateModel;
import com.quavivik.doraemon.tracking.DoraemonConstants;
import com.quavivik.framework.app.AppManager;
import com.quavivik.framework.bi.AnalyticsTracker;

import java.util.HashMap;

/**
 * Tracks a resource event (update available, downloaded) with the package it concerns.
 */
public final class ResourceStatReporter {

    public static void reportResourceEvent(Context context, String eventName, ResourceUpdateModel packageInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put(DoraemonConstants.PARAM_APP_NAME, context.getString(R.string.app_name));
        // Version name and code joined by a dot: name "2.3" with code 45 gives "2.3.45".
        params.put(DoraemonConstants.PARAM_APP_VERSION, DeviceInfo2.getVersionName(context) + "." + DeviceInfo2.getVersionCode(context));
        params.put(DoraemonConstants.PARAM_APP_CHANNEL, AppManager.getInstance().getChannel());
        // packageInfo must be non-null, or this line throws.
        params.put(DoraemonConstants.PARAM_PACKAGE_NAME, packageInfo.getName());
        params.put(DoraemonConstants.PARAM_PACKAGE_VERSION, packageInfo.getVersion());
        // Turns the boolean back into the same flag strings the server sends.
        params.put(DoraemonConstants.PARAM_IS_FORCE, packageInfo.isForce() ? DoraemonConstants.FORCE_FLAG_TRUE : DoraemonConstants.FORCE_FLAG_FALSE);
        AnalyticsTracker.getInstance().track(context, eventName, params);
    }

    private ResourceStatReporter() {
    }
}
