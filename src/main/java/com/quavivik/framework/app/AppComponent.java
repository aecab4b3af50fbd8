/*
 * Base class for modules registered with AppManager. load stores the manager's Application and
 * then calls onLoad with it, and unload calls onUnload before clearing it. The environment and
 * user-agent getters read the AppManager singleton, not this module's state.
 */
package com.quavivik.framework.app;

import android.app.Application;
import android.content.Context;

import com.quavivik.framework.env.AppEnvironment;

/**
 * 封装业务模块，或者第三方组件的逻辑，并提供对外接口
 */
@Deprecated
public abstract class AppComponent {
    private Application mApplication;

    protected abstract void onLoad(Application app);

    protected abstract void onUnload();

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Returns null before load and after unload, because the Application reference is cleared at
     * those times.
     */
    public Context getContext() {
        return mApplication == null ? null : mApplication.getApplicationContext();
    }

    public AppEnvironment getEnvironment(){
        return AppManager.getInstance().getEnvironment();
    }

    final void load(AppManager manager) {
        this.mApplication = manager.getApplication();
        onLoad(mApplication);
    }

    final void unload() {
        onUnload();
        this.mApplication = null;
    }

    public String getUserAgent() {
        return AppManager.getInstance().getUserAgent();
    }
}
