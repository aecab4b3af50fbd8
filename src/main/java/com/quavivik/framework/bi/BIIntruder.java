/*
 * Forwards each overridden BIHandler call to a replaceable delegate handler and then passes the
 * same call, with the same arguments, to BIIntruderAspect. The aspect therefore sees the event
 * whatever the delegate does. One instance is built in the static initializer, after
 * initJoinPointStaticParts has filled the static join-point descriptors, and instance() hands it
 * out. Each override wraps its arguments with its own descriptor through Factory.makeJP, calls the
 * delegate inside try, and calls the matching advice method in finally. Throwables that escape are
 * rethrown unchanged through sneakyThrow.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import com.quavivik.aoplib.aspect.BIIntruderAspect;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

/**
 * BI代理
 */
public class BIIntruder implements BIHandler {

    /**
     * Eagerly created singleton, assigned once in the static block below, so instance() needs no
     * lazy check or locking.
     */
    private static BIIntruder sBIIntruder;
    /**
     * Starts as BIHandler.NULL, so calls made before setHandler go to that object rather than a
     * null reference. Every method reads this field afresh, so a handler swapped in takes effect
     * on the very next call.
     */
    private BIHandler mBIHandler = BIHandler.NULL;

    // the join point static parts must exist before the singleton is created
    static {
        // The descriptor fields declared further down have no initializers, so they keep the
        // values assigned here. Static initializers run in textual order, so giving those fields
        // an initializer such as "= null" would wipe these values after this block has run.
        initJoinPointStaticParts();
        sBIIntruder = new com.quavivik.framework.bi.BIIntruder();
    }

    // region ~ Instance Methods

    public static BIIntruder instance() {
        // Returns the object built in the static initializer; after class initialization this is
        // never null.
        return sBIIntruder;
    }

    public void setHandler(BIHandler biHandler) {
        // A null argument is ignored and the current handler is kept. Going back to the default
        // means passing BIHandler.NULL explicitly.
        if (biHandler != null) {
            mBIHandler = biHandler;
        }
    }

    // endregion ~ Instance Methods

    // region ~ Instance Methods (Override BIHandler)


    /**
     * 绑定用户ID
     *
     * @param context 当前上下文{@link Context}
     * @param userId  用户ID
     */
    @Override
    public void bindUserId(Context context, String userId) {
        try {
            // The join point uses this object as both "this" and target, and records the two
            // arguments as received. It is built before the delegate runs, so a failure here skips
            // both the delegate and the advice.
            JoinPoint point = Factory.makeJP(bindUserIdJp, this, this, context, userId);
            try {
                // The delegate does the real work. The advice in finally runs whether this returns
                // or throws. If the advice also throws, its throwable replaces the delegate's,
                // because an exception thrown from finally discards the pending one.
                mBIHandler.bindUserId(context, userId);
            } finally {
                BIIntruderAspect.aspectOf().adviceBindUserId(point, context, userId);
            }
        } catch (Throwable throwable) {
            // Catches anything from makeJP, the delegate or the advice. sneakyThrow never returns,
            // and the throw keyword here only tells the compiler that this path ends.
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 绑定登录类型
     *
     * @param type 登录类型
     */
    @Override
    public void bindLoginType(String type) {
        try {
            // Single-argument join point, with args holding just the login type string.
            JoinPoint point = Factory.makeJP(bindLoginTypeJp, this, this, type);

            try {
                // Delegate first, then advice; the advice runs after the delegate's work and
                // regardless of its outcome.
                mBIHandler.bindLoginType(type);
            } finally {
                BIIntruderAspect.aspectOf().adviceBindLoginType(point, type);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 启动事件
     *
     * @param context 当前上下文{@link Context}
     */
    @Override
    public void onStartup(Context context) {
        try {
            // Built from onStartupJp; the args array the advice can inspect holds only the
            // context.
            JoinPoint point = Factory.makeJP(onStartupJp, this, this, context);

            try {
                mBIHandler.onStartup(context);
            } finally {
                // Advice runs even if the delegate's startup handling throws, so the aspect still
                // observes the call.
                BIIntruderAspect.aspectOf().adviceOnStartup(point, context);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 页面唤醒事件
     *
     * @param context 当前上下文{@link Context}
     */
    @Override
    public void onResume(Context context) {
        try {
            // onResumeJp describes the one-argument onResume; the pairing of descriptor and method
            // must stay in step with the signature strings in initJoinPointStaticParts.
            JoinPoint point = Factory.makeJP(onResumeJp, this, this, context);
            try {
                mBIHandler.onResume(context);
            } finally {
                // Runs after the delegate on both normal and exceptional exit.
                BIIntruderAspect.aspectOf().adviceOnResume(point, context);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 页面休眠事件
     *
     * @param context 当前上下文{@link Context}
     */
    @Override
    public void onPause(Context context) {
        try {
            // Uses onPauseJp, not onPauseExtraJp, because this overload takes only the context.
            JoinPoint point = Factory.makeJP(onPauseJp, this, this, context);
            try {
                mBIHandler.onPause(context);
            } finally {
                // adviceOnPause matches this one-argument overload; the extra-map overload below
                // goes to adviceOnPause2.
                BIIntruderAspect.aspectOf().adviceOnPause(point, context);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 页面休眠事件
     *
     * @param context 当前上下文{@link Context}
     * @param extra   扩展数据
     */
    @Override
    public void onPause(Context context, HashMap<String, String> extra) {
        // This overload has no outer catch, so only the inner finally applies and whatever the
        // delegate or advice throws leaves the method as it is.
        JoinPoint point = Factory.makeJP(onPauseExtraJp, this, this, context, extra);
        try {
            // The extra map is handed to the delegate and the advice as the same reference, so a
            // change the delegate makes to it is visible to the advice.
            mBIHandler.onPause(context, extra);
        } finally {
            BIIntruderAspect.aspectOf().adviceOnPause2(point, context, extra);
        }

    }

    /**
     * 开始场景事件
     *
     * @param context 当前上下文{@link Context}
     * @param sceneId 场景ID
     */
    @Override
    public void onSceneStart(Context context, String sceneId) {
        try {
            // Two arguments fit makeJP's two-argument form directly: context and sceneId.
            JoinPoint point = Factory.makeJP(onSceneStartJp, this, this, context, sceneId);
            try {
                mBIHandler.onSceneStart(context, sceneId);
            } finally {
                // Scene start advice runs whether or not the delegate succeeded.
                BIIntruderAspect.aspectOf().adviceOnSceneStart(point, context, sceneId);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 结束场景事件
     *
     * @param context 当前上下文{@link Context}
     * @param sceneId 场景ID
     */
    @Override
    public void onSceneEnd(Context context, String sceneId) {
        try {
            // Same shape as onSceneStart, but with the end descriptor and the end advice.
            JoinPoint point = Factory.makeJP(onSceneEndJp, this, this, context, sceneId);
            try {
                mBIHandler.onSceneEnd(context, sceneId);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnSceneEnd(point, context, sceneId);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 结束场景事件
     *
     * @param context 当前上下文{@link Context}
     * @param sceneId 场景ID
     * @param extra   扩展数据
     */
    @Override
    public void onSceneEnd(Context context, String sceneId, HashMap<String, String> extra) {
        try {
            // Factory.makeJP has separate-argument forms only for up to two arguments, so three or
            // more are passed as an Object[]. Here args becomes [context, sceneId, extra].
            JoinPoint point = Factory.makeJP(onSceneEndExtraJp, this, this, new Object[]{context, sceneId, extra});
            try {
                mBIHandler.onSceneEnd(context, sceneId, extra);
            } finally {
                // adviceOnSceneEnd2 receives the three arguments directly as well as inside the
                // join point.
                BIIntruderAspect.aspectOf().adviceOnSceneEnd2(point, context, sceneId, extra);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 错误统计
     *
     * @param context 当前上下文{@link Context}
     * @param error   错误描述
     */
    @Override
    public void onError(Context context, String error) {
        try {
            // onErrorJp describes the String-message overload; the Throwable overload uses
            // onErrorThrowableJp, and the two are told apart only by their parameter type strings.
            JoinPoint point = Factory.makeJP(onErrorJp, this, this, context, error);
            try {
                mBIHandler.onError(context, error);
            } finally {
                // Advice still runs if reporting the error through the delegate throws.
                BIIntruderAspect.aspectOf().adviceOnError(point, context, error);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 错误统计
     *
     * @param context 当前上下文{@link Context}
     * @param error   Throwable {@link Throwable}
     */
    @Override
    public void onError(Context context, Throwable error) {
        try {
            // The Throwable being reported is only an argument here; it is not thrown by this
            // method.
            JoinPoint point = Factory.makeJP(onErrorThrowableJp, this, this, context, error);
            try {
                mBIHandler.onError(context, error);
            } finally {
                // If this advice throws, that throwable is rethrown, not the reported error.
                BIIntruderAspect.aspectOf().adviceOnError2(point, context, error);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context 当前上下文{@link Context}
     * @param eventId 事件ID
     */
    @Override
    public void onEvent(Context context, String eventId) {
        try {
            // Plain event, with args [context, eventId].
            JoinPoint point = Factory.makeJP(onEventJp, this, this, context, eventId);
            try {
                mBIHandler.onEvent(context, eventId);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnEvent(point, context, eventId);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context 当前上下文{@link Context}
     * @param eventId 事件ID
     * @param count   次数
     */
    @Override
    public void onEvent(Context context, String eventId, long count) {
        try {
            // The primitive count is boxed with Conversions.longObject so it can sit in the
            // Object[] args. For example, count 3 becomes Long 3, while the advice call below
            // still gets the primitive.
            JoinPoint jp = Factory.makeJP(onEventCountJp, this, this, new Object[]{context
                    , eventId, Conversions.longObject(count)});
            try {
                mBIHandler.onEvent(context, eventId, count);
            } finally {
                // This is the only method whose join point variable is named jp. It works exactly
                // like point elsewhere.
                BIIntruderAspect.aspectOf().adviceOnEvent2(jp, context, eventId, count);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context  当前上下文{@link Context}
     * @param eventId  事件ID
     * @param count    次数
     * @param duration 长度
     */
    @Override
    public void onEvent(Context context, String eventId, long count, long duration) {
        try {
            // Both count and duration are boxed for the args array. For example, 1 and 250 become
            // Long 1 and Long 250 in args[2] and args[3].
            JoinPoint point = Factory.makeJP(onEventCountDurationJp, this, this, new Object[]{context
                    , eventId, Conversions.longObject(count), Conversions.longObject(duration)});
            try {
                mBIHandler.onEvent(context, eventId, count, duration);
            } finally {
                // The advice is given the primitives directly, alongside the boxed copies in the
                // join point.
                BIIntruderAspect.aspectOf().adviceOnEvent3(point
                        , context, eventId, count, duration);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context  当前上下文{@link Context}
     * @param eventId  事件ID
     * @param count    次数
     * @param duration 长度
     * @param labels   事件扩展
     */
    @Override
    public void onEvent(Context context, String eventId, Long count, Long duration, HashMap<String, String> labels) {
        try {
            // count and duration are already Long objects, so they go into args as they are, null
            // included, with no conversion.
            JoinPoint point = Factory.makeJP(onEventLabelsLongJp, this, this, new Object[]{context, eventId
                    , count, duration, labels});
            try {
                // A null count or duration reaches the delegate unchanged; any null handling is
                // the delegate's.
                mBIHandler.onEvent(context, eventId, count, duration, labels);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnEvent4(point, context, eventId, count, duration, labels);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 自定义事件
     *
     * @param context 当前上下文{@link Context}
     * @param eventId 事件ID
     * @param labels  事件扩展
     */
    @Override
    public void onEvent(Context context, String eventId, HashMap<String, String> labels) {
        try {
            // Labels overload without count or duration, with args [context, eventId, labels].
            JoinPoint point = Factory.makeJP(onEventLabelsJp, this, this, new Object[]{context, eventId, labels});
            try {
                mBIHandler.onEvent(context, eventId, labels);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnEvent5(point, context, eventId, labels);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context 当前上下文{@link Context}
     * @param eventId 事件ID
     * @param extData 扩展信息
     */
    @Override
    public void onEvent(Context context, String eventId, JSONObject extData) {
        try {
            // The JSONObject is shared by reference with the delegate and the advice.
            JoinPoint point = Factory.makeJP(onEventExtDataJp, this, this, new Object[]{context, eventId, extData});
            try {
                mBIHandler.onEvent(context, eventId, extData);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnEvent6(point, context, eventId, extData);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 自定义事件
     *
     * @param context 当前上下文{@link Context}
     * @param extData 扩展数据
     * @param params  扩展参数
     */
    @Override
    public void onEvent(Context context, HashMap<String, String> extData, String... params) {
        try {
            // The varargs params array is stored as one element, so args has three entries and the
            // third is the String[] itself. For example, onEvent(ctx, map, "a", "b") gives args
            // [ctx, map, ["a","b"]].
            JoinPoint point = Factory.makeJP(onEventParamsJp, this, this, new Object[]{context, extData, params});
            try {
                // params is forwarded as the same array, not copied here.
                mBIHandler.onEvent(context, extData, params);
            } finally {
                // adviceOnEvent7 receives the same array the delegate saw, including any changes
                // the delegate made to it.
                BIIntruderAspect.aspectOf().adviceOnEvent7(point, context, extData, params);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 崩溃日志
     *
     * @param context 当前上下文{@link Context}
     */
    @Override
    public void onCrashLog(Context context) {
        try {
            // The crash log call with context only; the overload with a dump path uses
            // onCrashLogFileJp.
            JoinPoint point = Factory.makeJP(onCrashLogJp, this, this, context);
            try {
                mBIHandler.onCrashLog(context);
            } finally {
                // Advice runs even if collecting the crash log throws.
                BIIntruderAspect.aspectOf().adviceOnCrashLog(point, context);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 崩溃日志
     *
     * @param context  当前上下文{@link Context}
     * @param dumpFile 崩溃日志路径
     */
    @Override
    public void onCrashLog(Context context, String dumpFile) {
        try {
            // dumpFile is passed through as given; nothing here checks that the path exists.
            JoinPoint point = Factory.makeJP(onCrashLogFileJp, this, this, context, dumpFile);
            try {
                mBIHandler.onCrashLog(context, dumpFile);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnCrashLog2(point, context, dumpFile);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 社会化分享事件
     *
     * @param context  当前上下文{@link Context}
     * @param platform 分享平台
     */
    @Override
    public void onSocialShareEvent(Context context, String platform) {
        try {
            // Share event with the platform only, with args [context, platform].
            JoinPoint point = Factory.makeJP(onSocialShareEventJp, this, this, context, platform);
            try {
                mBIHandler.onSocialShareEvent(context, platform);
            } finally {
                BIIntruderAspect.aspectOf().adviceOnSocialShareEvent(point, context, platform);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 社会化分享事件
     *
     * @param context  当前上下文{@link Context}
     * @param platform 分享平台
     * @param link     分享链接
     */
    @Override
    public void onSocialShareEvent(Context context, String platform, String link) {
        try {
            // Three arguments again need the Object[] form of makeJP.
            JoinPoint point = Factory.makeJP(onSocialShareEventLinkJp, this, this, new Object[]{context, platform, link});
            try {
                mBIHandler.onSocialShareEvent(context, platform, link);
            } finally {
                // adviceOnSocialShareEvent2 pairs with this three-argument overload.
                BIIntruderAspect.aspectOf().adviceOnSocialShareEvent2(point, context, platform, link);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /**
     * 社会化分享事件
     *
     * @param context  当前上下文{@link Context}
     * @param platform 分享平台
     * @param link     分享链接
     * @param eventKV  扩展事件
     */
    @Override
    public void onSocialShareEvent(Context context, String platform, String link, HashMap<String, String> eventKV) {
        try {
            // Four arguments, so the args array is [context, platform, link, eventKV].
            JoinPoint point = Factory.makeJP(onSocialShareEventKVJp, this, this, new Object[]{context, platform, link, eventKV});

            try {
                mBIHandler.onSocialShareEvent(context, platform, link, eventKV);
            } finally {
                // The eventKV map reaches the advice as the same reference the delegate received.
                BIIntruderAspect.aspectOf().adviceOnSocialShareEvent3(point, context, platform, link, eventKV);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }




    // endregion ~ Instance Methods (Override BIHandler)

    // Start Static Code by AspectJ
    private static JoinPoint.StaticPart bindUserIdJp;
    private static JoinPoint.StaticPart bindLoginTypeJp;
    private static JoinPoint.StaticPart onStartupJp;
    private static JoinPoint.StaticPart onResumeJp;
    private static JoinPoint.StaticPart onPauseJp;
    private static JoinPoint.StaticPart onPauseExtraJp;
    private static JoinPoint.StaticPart onSceneStartJp;
    private static JoinPoint.StaticPart onSceneEndJp;
    private static JoinPoint.StaticPart onSceneEndExtraJp;
    private static JoinPoint.StaticPart onErrorJp;
    private static JoinPoint.StaticPart onErrorThrowableJp;
    private static JoinPoint.StaticPart onEventJp;
    private static JoinPoint.StaticPart onEventCountJp;
    private static JoinPoint.StaticPart onEventCountDurationJp;
    private static JoinPoint.StaticPart onEventLabelsLongJp;
    private static JoinPoint.StaticPart onEventLabelsJp;
    private static JoinPoint.StaticPart onEventExtDataJp;
    private static JoinPoint.StaticPart onEventParamsJp;
    private static JoinPoint.StaticPart onCrashLogJp;
    private static JoinPoint.StaticPart onCrashLogFileJp;
    private static JoinPoint.StaticPart onSocialShareEventJp;
    private static JoinPoint.StaticPart onSocialShareEventLinkJp;
    private static JoinPoint.StaticPart onSocialShareEventKVJp;

    /**
     * Fills every descriptor field once, and must finish before any override runs, because makeJP
     * reads these fields. The static block guarantees this by calling it before creating the
     * singleton.
     */
    private static void initJoinPointStaticParts() {
        // Every static part below is created from this factory, which is bound to the source file
        // name and the BIIntruder class.
        Factory factory = new Factory("BIIntruder.java", BIIntruder.class);
        // Each descriptor is a "method-execution" static part. Its signature lists a modifier
        // string, the method name, the declaring type, colon-separated parameter types, the
        // matching colon-separated parameter names, an empty exception list and the return type.
        // Types and names must line up one to one, as "android.content.Context:java.lang.String"
        // pairs with "context:userId".
        bindUserIdJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "bindUserId"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.String"
                , "context:userId", "", "void"), 37);
        // Assignment order here does not follow method order. That is harmless, since each field
        // is written exactly once and none is read during this method.
        bindLoginTypeJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "bindLoginType"
                , "com.quavivik.framework.bi.BIIntruder", "java.lang.String", "type", "", "void"), 42);
        // Uses java.lang.Long rather than long, which keeps this signature apart from the
        // primitive count and duration overload.
        onEventLabelsLongJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:java.lang.Long:java.lang.Long:java.util.HashMap"
                , "context:eventId:count:duration:labels", "", "void"), 107);
        // Only the parameter type list, java.lang.Throwable against java.lang.String, separates
        // this descriptor from onErrorJp.
        onErrorThrowableJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onError"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.Throwable"
                , "context:error", "", "void"), 87);
        onEventJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String", "context:eventId", "", "void"), 92);
        // The primitive "long" here matches onEvent(Context, String, long).
        onEventCountJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:long", "context:eventId:count", "", "void"), 97);
        // Four parameters, and the four names must stay in the same order as the types.
        onEventCountDurationJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:long:long", "context:eventId:count:duration"
                , "", "void"), 102);
        onEventLabelsJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:java.util.HashMap"
                , "context:eventId:labels", "", "void"), 112);
        onEventExtDataJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:org.json.JSONObject"
                , "context:eventId:extData", "", "void"), 117);
        // "[Ljava.lang.String;" is the JVM name for String[], which is how the varargs params
        // parameter appears in the signature. Its modifier string also differs from the other
        // descriptors.
        onEventParamsJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("81", "onEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.util.HashMap:[Ljava.lang.String;"
                , "context:extData:params", "", "void"), 122);
        onCrashLogJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onCrashLog", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context", "context", "", "void"), 127);
        // The two-argument crash log variant; its parameter name dumpFile matches the method's
        // own.
        onCrashLogFileJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onCrashLog", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String", "context:dumpFile", "", "void"), 132);
        onStartupJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onStartup", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context", "context", "", "void"), 47);
        onSocialShareEventJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSocialShareEvent"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.String"
                , "context:platform", "", "void"), 137);
        onSocialShareEventLinkJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSocialShareEvent"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.String:java.lang.String"
                , "context:platform:link", "", "void"), 142);
        // The longest signature, with four parameter types and four names kept in matching order.
        onSocialShareEventKVJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSocialShareEvent", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:java.lang.String:java.util.HashMap"
                , "context:platform:link:eventKV", "", "void"), 147);
        onResumeJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onResume"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context"
                , "context", "", "void"), 52);
        onPauseJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onPause"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context"
                , "context", "", "void"), 57);
        // Describes the onPause overload that takes the extra HashMap.
        onPauseExtraJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onPause"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.util.HashMap"
                , "context:extra", "", "void"), 62);
        onSceneStartJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSceneStart"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.String"
                , "context:sceneId", "", "void"), 67);
        onSceneEndJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSceneEnd"
                , "com.quavivik.framework.bi.BIIntruder", "android.content.Context:java.lang.String"
                , "context:sceneId", "", "void"), 72);
        // Three parameters, matching the Object[] passed in the three-argument onSceneEnd.
        onSceneEndExtraJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onSceneEnd", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String:java.util.HashMap"
                , "context:sceneId:extra", "", "void"), 77);
        // The last assignment; after it, every descriptor field used by the overrides is set.
        onErrorJp = factory.makeSJP("method-execution"
                , factory.makeMethodSig("1", "onError", "com.quavivik.framework.bi.BIIntruder"
                , "android.content.Context:java.lang.String", "context:error", "", "void"), 82);
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the unchecked cast is erased.
        // The original throwable, checked or not, is thrown as it is and not wrapped, and the
        // declared return value is never produced.
        throw (T) thrown;
    }
}
