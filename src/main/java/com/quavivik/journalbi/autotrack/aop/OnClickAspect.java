/*
 * AspectJ aspect woven around every OnClickListener.onClick execution. Before the real handler
 * runs, AutoTrackViewUtils.onViewClick receives the view. If it reports the click as a mock, the
 * handler is skipped and null is returned; otherwise onClick proceeds with the same view. The
 * static instance with getInstance, aspectOf and hasInstance gives woven code its single aspect
 * object.
 */
package com.quavivik.journalbi.autotrack.aop;

import android.view.View;

import com.quavivik.journalbi.autotrack.popup.AutoTrackViewUtils;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 视图点击事件Aspect
 */
@Aspect
public class OnClickAspect {

    private static final String TAG = "OnClickAspect";

    public static OnClickAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable throwable) {
            // A failure while creating the instance is stored rather than thrown, so loading the
            // class does not fail, and getInstance later reports it as the cause of
            // NoAspectBoundException.
            initError = throwable;
        }
    }

    public static OnClickAspect getInstance() {
        if (instance == null)
            throw new NoAspectBoundException(
                    "com.quavivik.journalbi.autotrack.aop.AutoTrackOnClickAspect",
                    initError);
        return instance;
    }

    public static OnClickAspect aspectOf() {
        return getInstance();
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new OnClickAspect();
    }

    @Pointcut(value = "execution(* android.view.View.OnClickListener.onClick(android.view.View)) && args(view)", argNames = "view")
    private void pointCutOnClick(View view) {}

    @Around("pointCutOnClick(view)")
    public Object aroundOnClick(ProceedingJoinPoint joinPoint, View view) throws Throwable {
        boolean isMock = AutoTrackViewUtils.onViewClick(view);
        if (isMock) {
            return null;
        }

        return joinPoint.proceed(new Object[]{view});
    }

}
