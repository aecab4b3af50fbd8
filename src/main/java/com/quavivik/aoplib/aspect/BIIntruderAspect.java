/*
 * Mirrors calls made on BIIntruder onto AnalyticsAgent using AspectJ. Each @Pointcut matches the
 * execution of one BIIntruder overload and binds its arguments by name through args(). The paired
 * @After advice receives those same arguments and passes them unchanged to the AnalyticsAgent
 * method of the same name. Woven code reaches the advice through the one instance returned by
 * aspectOf, and nothing is kept between calls. The one-argument onPause, onStartup, onResume,
 * onSceneStart and the two-argument onSceneEnd have empty advice bodies, so those calls reach no
 * agent method.
 */
package com.quavivik.aoplib.aspect;

import android.content.Context;

import com.quavivik.bisdk.analytics.AnalyticsAgent;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.json.JSONObject;

/**
 * Forwards calls made on BIIntruder to AnalyticsAgent after they execute.
 */
@Aspect
public class BIIntruderAspect {
    private static String TAG = "BIAspect";

    /**
     * Created once when the class is initialised, so every aspectOf call returns this same object;
     * the aspect holds no per-call state.
     */
    private static final BIIntruderAspect ajc$perSingletonInstance = new BIIntruderAspect();

    /**
     * The woven BIIntruder calls reach the advice through this singleton.
     */
    public static BIIntruderAspect aspectOf() {
        // Reports a missing instance as an unbound aspect instead of handing null to the woven
        // call sites.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.quavivik.aoplib.aspect.BIIntruderAspect", null);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * Matches only the body of a bindUserId declared with exactly a Context and a String; the
     * names in args(context, userId) must equal the advice's parameter names, or the binding fails
     * to weave.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.bindUserId(android.content.Context, String)) && args(context, userId)")
    public void pointcutBindUserId(Context context, String userId) {
    }

    /**
     * After advice runs once bindUserId finishes, whether it returns normally or throws, so the
     * user id is still forwarded when the BIIntruder body fails.
     */
    @After("pointcutBindUserId(context, userId)")
    public void adviceBindUserId(JoinPoint joinPoint, Context context, String userId) throws Throwable {
        AnalyticsAgent.bindUserId(context, userId);
    }

    /**
     * Binds the single String argument as type; a bindLoginType with any other parameter list is
     * not matched.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.bindLoginType(String)) && args(type)")
    public void pointcutBindLoginType(String type) {
    }

    /**
     * Forwards the login type only after the BIIntruder method has run, so the agent sees the call
     * second.
     */
    @After("pointcutBindLoginType(type)")
    public void adviceBindLoginType(JoinPoint joinPoint, String type) throws Throwable {
        AnalyticsAgent.bindLoginType(type);
    }

    /**
     * The pointcut still binds the Context for onStartup even though the advice attached to it
     * does nothing with it.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onStartup(android.content.Context)) && args(context)")
    public void pointcutOnStartup(Context context) {
    }

    // Intentionally does nothing.
    @After("pointcutOnStartup(context)")
    public void adviceOnStartup(JoinPoint joinPoint, Context context) throws Throwable {
    }

    /**
     * Matches the one-argument onResume; the woven advice runs but forwards nothing.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onResume(android.content.Context)) && args(context)")
    public void pointcutOnResume(Context context) {
    }

    // Intentionally does nothing.
    @After("pointcutOnResume(context)")
    public void adviceOnResume(JoinPoint joinPoint, Context context) throws Throwable {
    }

    /**
     * Matches only the one-argument onPause; the overload that also takes a HashMap is handled
     * separately below.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onPause(android.content.Context)) && args(context)")
    public void pointcutOnPause(Context context) {
    }

    // Intentionally does nothing.
    @After("pointcutOnPause(context)")
    public void adviceOnPause(JoinPoint joinPoint, Context context) throws Throwable {
    }

    /**
     * Separate pointcut for the two-argument onPause: a pause carrying extra data reaches
     * AnalyticsAgent.onPause, while a plain one-argument pause does not.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onPause(android.content.Context, java.util.HashMap<String, String>)) && args(context, extra)")
    public void pointcutOnPause2(Context context, HashMap<String, String> extra) {
    }

    /**
     * Passes the same HashMap reference the caller gave to BIIntruder; any change the agent makes
     * to it is visible to that caller.
     */
    @After("pointcutOnPause2(context, extra)")
    public void adviceOnPause2(JoinPoint joinPoint, Context context, HashMap<String, String> extra) {
        AnalyticsAgent.onPause(context, extra);
    }

    /**
     * Matches onSceneStart with a Context and scene id; no scene start is reported to the agent
     * from here.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSceneStart(android.content.Context, String)) && args(context, sceneId)")
    public void pointcutOnSceneStart(Context context, String sceneId) {
    }

    // Intentionally does nothing.
    @After("pointcutOnSceneStart(context, sceneId)")
    public void adviceOnSceneStart(JoinPoint joinPoint, Context context, String sceneId) throws Throwable {
    }

    /**
     * The two-argument onSceneEnd is matched but not forwarded; only the overload with extra data
     * below reaches the agent.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSceneEnd(android.content.Context, String)) && args(context, sceneId)")
    public void pointcutOnSceneEnd(Context context, String sceneId) {
    }

    // Intentionally does nothing.
    @After("pointcutOnSceneEnd(context, sceneId)")
    public void adviceOnSceneEnd(JoinPoint joinPoint, Context context, String sceneId) throws Throwable {
    }

    /**
     * Matches the three-argument onSceneEnd, distinguished from the two-argument one above by the
     * trailing HashMap.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSceneEnd(android.content.Context, String, java.util.HashMap<String, String>)) && args(context, sceneId, extra)")
    public void pointcutOnSceneEnd2(Context context, String sceneId, HashMap<String, String> extra) {
    }

    /**
     * Forwards scene end together with its extra map.
     */
    @After("pointcutOnSceneEnd2(context, sceneId, extra)")
    public void adviceOnSceneEnd2(JoinPoint joinPoint, Context context, String sceneId, HashMap<String, String> extra) throws Throwable {
        AnalyticsAgent.onSceneEnd(context, sceneId, extra);
    }

    /**
     * The String parameter type selects this onError overload; a Throwable argument is handled by
     * the next pointcut instead.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onError(android.content.Context, String)) && args(context, error)")
    public void pointcutOnError(Context context, String error) {
    }

    @After("pointcutOnError(context, error)")
    public void adviceOnError(JoinPoint joinPoint, Context context, String error) throws Throwable {
        AnalyticsAgent.onError(context, error);
    }

    /**
     * Matches onError declared with a Throwable, so an exception object rather than a message is
     * passed to the agent's Throwable overload.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onError(android.content.Context, java.lang.Throwable)) && args(context, error)")
    public void pointcutOnError2(Context context, Throwable error) {
    }

    @After("pointcutOnError2(context, error)")
    public void adviceOnError2(JoinPoint joinPoint, Context context, Throwable error) throws Throwable {
        AnalyticsAgent.onError(context, error);
    }

    /**
     * Plain event with only an id; the overloads below add count, duration, labels or JSON data
     * and each needs its own pointcut because execution patterns match exact parameter lists.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String)) && args(context, eventId)")
    public void pointcutOnEvent(Context context, String eventId) {
    }

    @After("pointcutOnEvent(context, eventId)")
    public void adviceOnEvent(JoinPoint joinPoint, Context context, String eventId) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId);
    }

    /**
     * Uses primitive long, so it matches only an overload declared with long and not one declared
     * with Long.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String, long)) && args(context, eventId, count)")
    public void pointcutOnEvent2(Context context, String eventId, long count) {
    }

    @After("pointcutOnEvent2(context, eventId, count)")
    public void adviceOnEvent2(JoinPoint joinPoint, Context context, String eventId, long count) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId, count);
    }

    /**
     * Two primitive long parameters, count then duration, forwarded in that order.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String, long, long)) && args(context, eventId, count, duration)")
    public void pointcutOnEvent3(Context context, String eventId, long count, long duration) {
    }

    @After("pointcutOnEvent3(context, eventId, count, duration)")
    public void adviceOnEvent3(JoinPoint joinPoint, Context context, String eventId, long count, long duration) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId, count, duration);
    }

    /**
     * Uses boxed Long, so it matches only an overload declared with Long parameters and never the
     * primitive long ones above; count and duration may therefore be null and are passed as is.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String, Long, Long, java.util.HashMap<String, String>)) && args(context, eventId, count, duration, labels)")
    public void pointcutOnEvent4(Context context, String eventId, Long count, Long duration, HashMap<String, String> labels) {
    }

    @After("pointcutOnEvent4(context, eventId, count, duration, labels)")
    public void adviceOnEvent4(JoinPoint joinPoint, Context context, String eventId, Long count, Long duration, HashMap<String, String> labels) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId, count, duration, labels);
    }

    /**
     * Event with a label map but no count or duration; the String then HashMap order separates it
     * from the varargs overload further down.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String, java.util.HashMap<String, String>)) && args(context, eventId, labels)")
    public void pointcutOnEvent5(Context context, String eventId, HashMap<String, String> labels) {
    }

    @After("pointcutOnEvent5(context, eventId, labels)")
    public void adviceOnEvent5(JoinPoint joinPoint, Context context, String eventId, HashMap<String, String> labels) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId, labels);
    }

    /**
     * Matches the overload that takes an org.json.JSONObject as third argument.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, String, org.json.JSONObject)) && args(context, eventId, extData)")
    public void pointcutOnEvent6(Context context, String eventId, JSONObject extData) {
    }

    @After("pointcutOnEvent6(context, eventId, extData)")
    public void adviceOnEvent6(JoinPoint joinPoint, Context context, String eventId, JSONObject extData) throws Throwable {
        AnalyticsAgent.onEvent(context, eventId, extData);
    }

    /**
     * String... matches the varargs overload; args binds params as the array built at the call
     * site, which is empty when no trailing strings are given.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onEvent(android.content.Context, java.util.HashMap<String, String>, String...)) && args(context, extData, params)")
    public void pointcutOnEvent7(Context context, HashMap<String, String> extData, String... params) {
    }

    /**
     * Hands the same params array to the agent's varargs method, so it is not wrapped in another
     * array.
     */
    @After("pointcutOnEvent7(context, extData, params)")
    public void adviceOnEvent7(JoinPoint joinPoint, Context context, HashMap<String, String> extData, String... params) throws Throwable {
        AnalyticsAgent.onEvent(context, extData, params);
    }

    /**
     * Matches onCrashLog with only a Context; the overload with a dump file path is matched
     * separately.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onCrashLog(android.content.Context)) && args(context)")
    public void pointcutOnCrashLog(Context context) {
    }

    @After("pointcutOnCrashLog(context)")
    public void adviceOnCrashLog(JoinPoint joinPoint, Context context) throws Throwable {
        AnalyticsAgent.onCrashLog(context);
    }

    /**
     * Binds the extra String as dumpFile and forwards it to the agent's two-argument onCrashLog.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onCrashLog(android.content.Context, String)) && args(context, dumpFile)")
    public void pointcutOnCrashLog2(Context context, String dumpFile) {
    }

    @After("pointcutOnCrashLog2(context, dumpFile)")
    public void adviceOnCrashLog2(JoinPoint joinPoint, Context context, String dumpFile) throws Throwable {
        AnalyticsAgent.onCrashLog(context, dumpFile);
    }

    /**
     * Share event with only a platform name; the next two pointcuts add a link and then a
     * key-value map.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSocialShareEvent(android.content.Context, String)) && args(context, platform)")
    public void pointcutOnSocialShareEvent(Context context, String platform) {
    }

    @After("pointcutOnSocialShareEvent(context, platform)")
    public void adviceOnSocialShareEvent(JoinPoint joinPoint, Context context, String platform) throws Throwable {
        AnalyticsAgent.onSocialShareEvent(context, platform);
    }

    /**
     * Platform and link are both Strings, so argument order decides which value the agent receives
     * as which.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSocialShareEvent(android.content.Context, String, String)) && args(context, platform, link)")
    public void pointcutOnSocialShareEvent2(Context context, String platform, String link) {
    }

    @After("pointcutOnSocialShareEvent2(context, platform, link)")
    public void adviceOnSocialShareEvent2(JoinPoint joinPoint, Context context, String platform, String link) throws Throwable {
        AnalyticsAgent.onSocialShareEvent(context, platform, link);
    }

    /**
     * Four-argument share overload; eventKV is bound last and passed through unchanged.
     */
    @Pointcut("execution(* com.quavivik.framework.bi.BIIntruder.onSocialShareEvent(android.content.Context, String, String, java.util.HashMap<String, String>)) && args(context, platform, link, eventKV)")
    public void pointcutOnSocialShareEvent3(Context context, String platform, String link, HashMap<String, String> eventKV) {
    }

    @After("pointcutOnSocialShareEvent3(context, platform, link, eventKV)")
    public void adviceOnSocialShareEvent3(JoinPoint joinPoint, Context context, String platform, String link, HashMap<String, String> eventKV) throws Throwable {
        // Last of the forwarding advices; like the rest it runs after the BIIntruder method
        // finishes.
        AnalyticsAgent.onSocialShareEvent(context, platform, link, eventKV);
    }

}
