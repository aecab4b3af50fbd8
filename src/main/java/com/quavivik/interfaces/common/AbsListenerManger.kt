/*
 * Keeps listeners as weak references, so registering one does not keep it alive, and passes each
 * event to the subclass's onActionNotified. Events go out either at once on the calling thread or
 * queued onto the main thread. Register and unregister match listeners by identity, so the same
 * object is stored only once. Every method that touches the list is synchronized on the manager,
 * so changes to the list and the copies taken before notifying cannot interleave.
 */
package com.quavivik.interfaces.common

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * 为子类提供新的采取弱引用的方式保存Listener、易于修改传递参数的模式
 */
abstract class AbsListenerManger<T, P, M> : IListenerManager<T> {

    /**
     * Entries whose listener has been garbage collected stay in the list; only unregistering a
     * live object or clearAllListener removes entries.
     */
    private var mWRListenerList = mutableListOf<WeakReference<T>>()
    /**
     * Tied to the main looper, so callbacks from postAllListener run on the main thread whatever
     * thread posts them.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    protected abstract fun onActionNotified(listener: T, actionType: Int, param1: P?, param2: M?, vararg parameters: Any)

    @Synchronized
    override fun registerListener(listener: T?) {
        listener?.let {
            for (tmpWR in mWRListenerList) {
                // Uses identity, not equals, so two equal but distinct objects are both kept; a
                // null listener is ignored.
                if (it === tmpWR.get()) return
            }
            mWRListenerList.add(WeakReference(it))
        }

    }

    @Synchronized
    override fun unRegisterListener(listener: T?) {
        listener?.let {
            for (tmpWR in mWRListenerList) {
                if (it === tmpWR.get()) {
                    // The break right after remove stops the loop before the iterator is used
                    // again, which would otherwise throw ConcurrentModificationException.
                    mWRListenerList.remove(tmpWR)
                    break
                }
            }
        }
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int) {
        notifyAllListener(actionType, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?) {
        notifyAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun notifyAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any) {
        // 先把有效的Listener保存起来
        val validListenerList = mutableListOf<WeakReference<T>>()
        // Copies the live entries first, because a listener that registers or unregisters inside
        // onActionNotified takes the same reentrant lock and changes mWRListenerList during the
        // loop below.
        for (tmpWR in mWRListenerList) {
            if (tmpWR.get() != null) {
                validListenerList.add(tmpWR)
            }
        }
        // 进行通知
        for (wr in validListenerList) {
            val listener = wr.get() ?: continue
            onActionNotified(listener, actionType, param1, param2, *parameters)
        }
    }

    @Synchronized
    protected fun postAllListener(actionType: Int) {
        postAllListener(actionType, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?) {
        postAllListener(actionType, param1, null)
    }

    @Synchronized
    protected fun postAllListener(actionType: Int, param1: P?, param2: M?, vararg parameters: Any) {
        // 先把有效的Listener保存起来
        val validListenerList = mutableListOf<WeakReference<T>>()
        for (tmpWR in mWRListenerList) {
            if (tmpWR.get() != null) {
                validListenerList.add(tmpWR)
            }
        }
        // 进行通知
        for (wr in validListenerList) {
            // Each listener gets its own message, which runs after the lock is released; the
            // lambda holds wr, so a listener unregistered before the message runs is still
            // notified if its object is alive.
            mHandler.post {
                if (wr.get() != null) {
                    wr.get()?.let { onActionNotified(it, actionType, param1, param2, *parameters) }
                }
            }
        }
    }

    @Synchronized
    override fun clearAllListener() {
        mWRListenerList.clear()
    }
}
