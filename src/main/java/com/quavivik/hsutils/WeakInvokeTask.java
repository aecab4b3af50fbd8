/*
 * Runs a dispatcher call against an object held only weakly, skipping the call once that object
 * has been collected.
 */
package com.quavivik.hsutils;

import java.lang.ref.WeakReference;

/**
 * 使用弱引用执行调用目标对象的某个方法.
 */
class WeakInvokeTask implements Runnable
{
    final CallDispatcher target;
    final WeakReference targetRef;
    final int methodIndex;
    final Object[] args;

    WeakInvokeTask(CallDispatcher target, WeakReference targetRef, int methodIndex, Object[] args)
    {
        this.target = target;
        this.targetRef = targetRef;
        this.methodIndex = methodIndex;
        this.args = args;
    }

    @Override
    public void run()
    {
        // A null reference or a cleared referent both skip the call without error.
        if(targetRef != null && targetRef.get() != null)
        {
            target.dispatch(targetRef.get(), methodIndex, args);
        }
    }
}
