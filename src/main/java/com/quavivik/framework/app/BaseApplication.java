/*
 * Application subclass that stores itself and its application context in static fields during
 * onCreate, so getInstance and getAppContext return null until that has run.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {
	private static Context appContext;
	private static BaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this.getApplicationContext();
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}
}
