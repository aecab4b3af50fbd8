/*
 * Contract for building a notification's two PendingIntents: a default one, and one from an action
 * string and web URL.
 */
package com.quavivik.pushsdk.service;

import android.app.PendingIntent;
import android.content.Context;

public interface EventIntentFactory {
    /**
     * 返回notification的自定制点击事件。
     */
    public PendingIntent createDefaultIntent(Context context);

    /**
     * 返回notification的action按钮点击事件。
     */
    public PendingIntent createActionIntent(Context context, String action, String web_url);
}
