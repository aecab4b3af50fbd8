/*
 * Holds a reference to its RunTimeManager between load and unload. The field is null before load
 * and after unload, so subclasses must not use it outside that span.
 */
package com.quavivik.framework.app;

/**
 * 由 {@link RunTimeManager#load(Class, BaseRunTime)} 载入的运行时组件
 */
public abstract class BaseRunTime {

    protected RunTimeManager mRunTimeManager;

    /**
     * 载入时由 RunTimeManager 注入自身
     */
    public void load(RunTimeManager runTimeManager) {
        mRunTimeManager = runTimeManager;
    }

    /**
     * 从 RunTimeManager 移除时调用
     */
    public void unload() {
        mRunTimeManager = null;
    }
}
