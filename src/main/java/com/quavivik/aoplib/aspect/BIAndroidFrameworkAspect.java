/*
 * Reports screen sessions to AnalyticsAgent and MobclickAgent by weaving advice after Activity
 * lifecycle methods and around support Fragment visibility changes. Activity onCreate and onResume
 * start a session, and onPause and onDestroy end it. A fragment starts a session when its view is
 * created while visible, or when it becomes visible while resumed, and ends it on onPause. The
 * static sSessions map, shared by activities and fragments, makes start and end idempotent, so
 * overlapping callbacks report only once.
 */
package com.quavivik.aoplib.aspect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.AnalyticsArgumentException;
import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.app.RunTimeManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Note: this aspect is a singleton instance.
 */

@Aspect
public class BIAndroidFrameworkAspect {


    /**
     * Keys are activity class names or fragment tags, and a present key means the session is open.
     * For example, onCreate opens "x.MainActivity", and the onResume that follows finds the key
     * and reports nothing more. Two live instances of one activity class share a key, and
     * fragments without a tag share the null key, which HashMap allows.
     */
    private static Map<String, Boolean> sSessions = new HashMap<String, Boolean>();


    /**
     * Activity pointcuts
     */

    @Pointcut("execution(* android.app.Activity.onCreate(android.os.Bundle)) && args(savedInstanceState)")
    public void pointcutOnCreate(Bundle savedInstanceState) {
    }

    @Pointcut("execution(* android.app.Activity.onResume())")

    public void pointcutOnResume() {
    }

    @Pointcut("execution(* android.app.Activity.onPause())")
    public void pointcutOnPause() {
    }

    @Pointcut("execution(* android.app.Activity.onDestroy())")

    public void pointcutOnDestroy() {
    }


    /**
     * Fragment pointcuts
     */

    @Pointcut("execution(*  android.support.v4.app.Fragment.onViewCreated(android.view.View, android.os.Bundle)) && args(view, savedInstanceState)")
    public void pointcutOnFragmentViewCreated(View view, Bundle savedInstanceState) {
    }

    @Pointcut("execution(* android.support.v4.app.Fragment.setUserVisibleHint(boolean)) && args(isVisibleToUser)")
    public void pointcutSetUserVisibleHint(boolean isVisibleToUser) {
    }

    @Pointcut("execution(* android.support.v4.app.Fragment.onPause())")
    public void pointcutOnFragmentPause() {
    }


    /**
     * Methods of android.app.Activity
     */

    @After(value = "pointcutOnCreate(savedInstanceState)")
    public void adviceOnCreate(JoinPoint joinPoint, Bundle savedInstanceState) throws Throwable {
        Activity activity = (Activity) joinPoint.getTarget();
        onActivitySessionStart(activity);
    }

    @After(value = "pointcutOnDestroy()")
    public void adviceOnDestroy(JoinPoint joinPoint) throws Throwable {
        Activity activity = (Activity) joinPoint.getTarget();
        onActivitySessionEnd(activity);
    }

    @After(value = "pointcutOnResume()")
    public void adviceOnResume(JoinPoint joinPoint) throws Throwable {
        Activity activity = (Activity) joinPoint.getTarget();
        onActivitySessionStart(activity);
    }

    @After(value = "pointcutOnPause()")
    public void adviceOnPause(JoinPoint joinPoint) throws Throwable {
        Activity activity = (Activity) joinPoint.getTarget();
        onActivitySessionEnd(activity);
    }


    /**
     * Reports a start only when the key is absent, then marks it open, so a repeated start changes
     * nothing.
     */
    private static void onActivitySessionStart(Activity activity) {
        String sessionId = activity.getClass().getName();
        if(!sSessions.containsKey(sessionId)) {
            AnalyticsAgent.onResume(activity);
            MobclickAgent.onResume(activity);

            LogUtils.i("BIAspect", "activitySessionStart:" + sessionId);
        }
        sSessions.put(sessionId, true);
    }

    /**
     * Reports an end only for an open key; the remove runs regardless, so an end without a
     * matching start has no effect.
     */
    private static void onActivitySessionEnd(Activity activity) {
        String sessionId = activity.getClass().getName();
        if(sSessions.containsKey(sessionId)) {
            AnalyticsAgent.onPause(activity);
            MobclickAgent.onPause(activity);

            LogUtils.i("BIAspect", "activitySessionEnd:" + sessionId);
        }
        sSessions.remove(sessionId);
    }

    /**
     * Methods of android.support.v4.app.Fragment
     */

    @After(value = "pointcutOnFragmentViewCreated(view, savedInstanceState)")
    public void adviceOnFragmentViewCreated(JoinPoint joinPoint, View view, Bundle savedInstanceState)  throws Throwable {
        Fragment fragment = (Fragment) joinPoint.getTarget();
        if (fragment.getUserVisibleHint()) {
            onFragmentSessionStart(fragment);
        }
    }

    @Around("pointcutSetUserVisibleHint(isVisibleToUser)")
    public void adviceSetUserVisibleHint(ProceedingJoinPoint joinPoint, boolean isVisibleToUser) throws Throwable {
        // Proceeds first so the fragment's own hint handling runs before isResumed is read. A
        // false hint only lets the call through and ends nothing; the session closes on onPause.
        joinPoint.proceed();

        Fragment fragment = (Fragment) joinPoint.getTarget();
        if(isVisibleToUser && fragment.isResumed()) {
            onFragmentSessionStart(fragment);
        }
    }

    @After(value = "pointcutOnFragmentPause()")
    public void adviceOnFragmentPause(JoinPoint joinPoint) throws Throwable {
        Fragment fragment = (Fragment) joinPoint.getTarget();
        onFragmentSessionEnd(fragment);
    }

    private static void onFragmentSessionStart(Fragment fragment) {
        String sessionId = fragment.getTag();
        if(!sSessions.containsKey(sessionId)) {
            LogUtils.i("BIAspect", "fragmentSessionStart:" + sessionId);

            try {
                // An AnalyticsArgumentException is printed and swallowed, so the MobclickAgent
                // report and the map update still happen.
                AnalyticsAgent.onSceneStart(
                        fragment.getActivity(),
                        fragment.getClass().getName());

            } catch (AnalyticsArgumentException e) {
                e.printStackTrace();
            }

            // Fragment sessions go to MobclickAgent with the application context from
            // RunTimeManager, not with the hosting activity.
            MobclickAgent.onResume(getContext());
        }
        sSessions.put(fragment.getTag(), true);
    }

    private static void onFragmentSessionEnd(Fragment fragment) {
        String sessionId = fragment.getTag();
        if(sSessions.containsKey(sessionId)) {
            LogUtils.i("BIAspect", "fragmentSessionEnd:" + sessionId);

            try {
                // The scene end names the fragment class, matching the name given to onSceneStart,
                // while the open-session key is the fragment tag.
                AnalyticsAgent.onSceneEnd(
                        fragment.getActivity(),
                        fragment.getClass().getName());

            } catch (AnalyticsArgumentException e) {
                e.printStackTrace();
            }

            MobclickAgent.onPause(getContext());
        }
        sSessions.remove(fragment.getTag());
    }

    private static Context getContext() {
        return RunTimeManager.instance().getApplicationContext();
    }
}
