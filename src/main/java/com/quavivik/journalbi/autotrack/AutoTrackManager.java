/*
 * Lazily created singleton that supplies the Application used by auto tracking. It prefers one set
 * by hand and otherwise falls back to AppManager's global Application.
 */
package com.quavivik.journalbi.autotrack;

import android.app.Application;

import com.quavivik.framework.app.AppManager;

/**
 * Auto track manager.
 */
public class AutoTrackManager {

    private static AutoTrackManager instance;

    private Application application;

    /**
     * 获取实例
     *
     * @return AutoTrackManager实例
     */
    public static AutoTrackManager getInstance() {
        // Double-checked: the lock is taken only while instance is still null, so later calls skip
        // synchronization.
        if (instance == null) {
            synchronized (AutoTrackManager.class) {
                if (instance == null) {
                    instance = new AutoTrackManager();
                }
            }
        }

        return instance;
    }

    /**
     * Set application manually when the SDK global Application is not set.
     *
     * @param application Application
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        // A value from setApplication takes priority; while it is null, the AppManager application
        // is returned.
        if (application != null) {
            return application;
        }

        return AppManager.getInstance().getApplication();
    }
}
