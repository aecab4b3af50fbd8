/*
 * AspectJ aspect around every AdapterView.OnItemClickListener.onItemClick execution, binding
 * parent, view, position and id. The clicked item view goes to AutoTrackViewUtils.onViewClick.
 * When that reports a mock click, the listener body is skipped and null is returned; otherwise the
 * listener runs with the same four arguments. The static instance and its accessors give woven
 * code one aspect object to call.
 */
package com.quavivik.journalbi.autotrack.aop;

import android.view.View;
import android.widget.AdapterView;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * ListView的点击事件的Aspect
 */
@Aspect
public class OnListViewItemClickAspect {

    private static final String TAG = "OnListViewAspect";

    public static OnListViewItemClickAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable throwable) {
            // A failed construction is stored here and surfaced later from getInstance as the
            // cause of NoAspectBoundException. initInstance failing therefore never makes class
            // loading throw.
            initError = throwable;
        }
    }

    public static OnListViewItemClickAspect aspectOf() {
        return getInstance();
    }

    public static OnListViewItemClickAspect getInstance() {
        if (instance == null)
            throw new NoAspectBoundException(
                    "com.quavivik.journalbi.autotrack.aop.AutoTrackOnListViewItemClickAspect",
                    initError);
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new OnListViewItemClickAspect();
    }

    @Pointcut(value = "execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(android.widget.AdapterView<*>, android.view.View, int, long)) && args(parent, view, position, id)", argNames = "parent, view, position, id")
    private void pointcutOnItemClick(AdapterView<?>  parent, View view, int position, long id) {}

    @Around("pointcutOnItemClick(parent, view, position, id)")
    public Object aroundOnItemClick(ProceedingJoinPoint joinPoint,
                                    AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) throws Throwable {
        boolean isMock = AutoTrackViewUtils.onViewClick(view);

        if (isMock) {
            return null;
        }

        // The array must keep the order parent, view, position, id to match the bound args;
        // position and id are boxed into Integer and Long here.
        return joinPoint.proceed(new Object[]{parent, view, position, id});
    }

}
