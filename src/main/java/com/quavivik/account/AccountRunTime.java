/*
 * Account module component, created once per process through the synchronized lazy instance().
 * Loading and unloading do nothing. Its one job is to give the package name, taken from the
 * inherited context, as the app source.
 */
package com.quavivik.account;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.app.AppComponent;

/**
 * 账号模块运行时：由 DictationApplication 通过 AppManager.registerModule 载入，
 * 提供账号接口所需的 Context、环境与应用来源。
 */
public class AccountRunTime extends AppComponent {
    private static AccountRunTime sInstance;

    /**
     * Synchronized so two threads calling it first at the same time still share one instance.
     */
    public static synchronized AccountRunTime instance() {
        if (sInstance == null) {
            sInstance = new AccountRunTime();
        }
        return sInstance;
    }

    @Override
    protected void onLoad(Application app) {
    }

    @Override
    protected void onUnload() {
    }

    /**
     * 账号服务用来区分应用的来源标识（应用包名）。
     */
    public String getAppSource() {
        Context context = getContext();
        // Empty string instead of null while no context is available.
        return context == null ? "" : context.getPackageName();
    }
}
