/*
 * AspectJ aspect around every support-library Fragment.onCreateView execution. It lets the
 * fragment build its view first, then tags the returned view with a fragment class name under
 * AutoTrackViewUtils.FRAGMENT_TAG_KEY. A null view is returned untouched, and the singleton
 * accessors mirror those of the other aspects.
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
 * Fragment 生命周期Aspect
 */
@Aspect
public class OnFragmentCreateViewAspect {

    private static final String TAG = "OnFragmentCreateViewAsp";

    public static OnFragmentCreateViewAspect instance = null;

    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable throwable) {
            // A construction failure is kept so that getInstance can surface it as the cause of
            // NoAspectBoundException.
            initError = throwable;
        }
    }

    public static OnFragmentCreateViewAspect getInstance() {
        if (instance == null)
            throw new NoAspectBoundException(
                    "com.quavivik.journalbi.autotrack.aop.AutoTrackOnFragmentCreateViewAspect",
                    initError);
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    private static void initInstance() {
        instance = new OnFragmentCreateViewAspect();
    }

    @Pointcut("execution(* android.support.v4.app.Fragment.onCreateView(..))")
    private void pointcutOnCreateView() {}

    @Around("pointcutOnCreateView()")
    public View aroundOnCreateView(ProceedingJoinPoint joinPoint) throws Throwable {
        // proceed() with no arguments reuses the original inflater, container and saved state, so
        // the fragment's own view creation is unchanged.
        View view = (View)joinPoint.proceed();
        if (view != null) {
            // This is the fully qualified name of the type that declares the executing
            // onCreateView, such as a subclass that overrides it.
            String fragmentName = joinPoint.getSignature().getDeclaringTypeName();
            view.setTag(AutoTrackViewUtils.FRAGMENT_TAG_KEY, fragmentName);
        }

        return view;
    }

}
