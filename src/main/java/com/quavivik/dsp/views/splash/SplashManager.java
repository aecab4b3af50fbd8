/*
 * A single-value enum serves as the singleton. init stores the application on it, and save
 * replaces the kept config each time, so only the latest config is held.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application the SDK was started with and the config of the splash last shown.
 */
public enum SplashManager {
    INSTANCE;

    private Application application;
    private SplashConfig config;

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public void save(Context context, SplashConfig config) {
        this.config = config;
    }
}
