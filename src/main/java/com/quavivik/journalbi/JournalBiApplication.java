/*
 * Thin subclass that hands the Application and the update callback straight to BaseJournalApi. All
 * behaviour comes from the base class; this type adds no state or methods of its own.
 */
package com.quavivik.journalbi;

import android.app.Application;

import com.quavivik.doraemon.listener.UpdateManager;
import com.quavivik.journalbi.journal.g.BaseJournalApi;

/**
 * Application的代理方法封装
 */
public class JournalBiApplication extends BaseJournalApi {

    /**
     * 初始化
     *
     * @param application   {@link Application}实例
     * @param updateManager 版本更新回调对象
     */
    public JournalBiApplication(Application application, UpdateManager updateManager) {
        super(application, updateManager);
    }

}
