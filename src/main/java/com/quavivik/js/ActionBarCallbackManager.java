/*
 * Holds one process-wide list of weakly referenced listeners and pushes ActionBar title and action
 * changes to them. Views register through registerObserver, then any caller can broadcast a new
 * title or NavigatorActionData to every listener still alive, or send a title to one listener
 * directly. Weak references mean registration alone does not keep a listener reachable. Entries
 * whose listener has been collected stay in the list and are skipped at notify time.
 */
package com.quavivik.js;

import com.quavivik.js.model.NavigatorActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 动态改变 ActionBar 的管理类，管理 ActionBar 的动态配置 <br/>
 */
public class ActionBarCallbackManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static ActionBarCallbackManager sInstance;

    /**
     * Holds WeakReference wrappers, not listeners; registration and removal compare the wrapped
     * listener by identity.
     */
    private List<WeakReference<OnActionBarChangedListener>> mObservers;

    private ActionBarCallbackManager() {
        this.mObservers = new ArrayList<WeakReference<OnActionBarChangedListener>>();
    }

    public static ActionBarCallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (ActionBarCallbackManager.class) {
                if (sInstance == null)
                    sInstance = new ActionBarCallbackManager();
            }
        }
        return sInstance;
    }

    /**
     * 通知所有观察者 Title 被更改了<br/>
     * 
     * @param title 新的 title
     */
    public void onActionBarTitleChanged(String title) {
        // Listeners are called in registration order on the caller's thread.
        for (WeakReference<OnActionBarChangedListener> wobs : mObservers) {
            if (wobs.get() != null)
                wobs.get().onActionBarTitleChanged(title);
        }
    }

    /**
     * 通知指定的监听 Title 被更改了<br/>
     * 
     * @param title 新的 title
     * @param mListener 监听
     */
    public void onActionBarTitleChanged(String title, OnActionBarChangedListener mListener) {
        if (mListener != null)
            mListener.onActionBarTitleChanged(title);
    }

    /**
     * 通知所有观察者 Action 被更改了<br/>
     * 
     * @param navAction 新的 Action
     */
    public void onActionBarActionChanged(NavigatorActionData navAction) {

        for (WeakReference<OnActionBarChangedListener> wobs : mObservers) {
            if (wobs.get() != null)
                wobs.get().onActionBarActionChanged(navAction);
        }

    }

    /**
     * 注册观察者，已注册的不会重复添加<br/>
     * 
     * @param mListener 观察者
     */
    public void registerObserver(OnActionBarChangedListener mListener) {
        if (mListener == null)
            return;
        // Uses == rather than equals, so two equal but distinct listener objects are both kept; a
        // collected entry yields null and never matches.
        for (WeakReference<OnActionBarChangedListener> wobs : mObservers) {
            if (wobs == null)
                continue;
            if (wobs.get() == mListener)
                return;
        }

        WeakReference<OnActionBarChangedListener> weakReference = new WeakReference<OnActionBarChangedListener>(
                mListener);
        mObservers.add(weakReference);
    }

    /**
     * 注销观察者
     * 
     * @param mListener 观察者
     */
    public void unRegisterObserver(OnActionBarChangedListener mListener) {
        if (mListener == null)
            return;
        for (WeakReference<OnActionBarChangedListener> wobs : mObservers) {
            if (wobs == null)
                continue;
            if (wobs.get() == mListener) {
                // Returning right after remove ends the for-each before its next step, which would
                // otherwise throw ConcurrentModificationException on the modified ArrayList.
                mObservers.remove(wobs);
                return;
            }
        }
    }

    /**
     * 当 ActionBar 改变的时候的通知接口<br/>
     */
    public interface OnActionBarChangedListener {
        /**
         * 当 Title 需要改变的时候调用
         * 
         * @param newTitle 新的 title
         */
        public void onActionBarTitleChanged(String newTitle);

        /**
         * 当 Action 中的内容改变的时候被调用
         * 
         * @param navAction 新的 Action
         */
        public void onActionBarActionChanged(NavigatorActionData navAction);

    }

}
