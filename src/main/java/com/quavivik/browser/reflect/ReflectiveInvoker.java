/*
 * Loads a class by name, finds a public static method on it and calls it, keeping the return value
 * for result(). Calls can be chained because invoke returns the same object.
 */
package com.quavivik.browser.reflect;

import java.lang.reflect.Method;

/**
 * 反射调用某个类的静态方法：ReflectiveInvoker.of(类名).invoke(方法名, 参数...).result()
 */
public class ReflectiveInvoker {

    private final Class<?> mClass;
    private Object mResult;

    private ReflectiveInvoker(Class<?> clazz) {
        mClass = clazz;
    }

    public static ReflectiveInvoker of(String className) throws ClassNotFoundException {
        return new ReflectiveInvoker(Class.forName(className));
    }

    public ReflectiveInvoker invoke(String methodName, Object... args) throws Exception {
        for (Method method : mClass.getMethods()) {
            // A method matches on name and argument count only. With overloads of equal arity,
            // whichever one getMethods lists first is called, and argument types are checked only
            // by Method.invoke, which throws IllegalArgumentException on a mismatch.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                mResult = method.invoke(null, args);
                return this;
            }
        }
        throw new NoSuchMethodException(mClass.getName() + "." + methodName);
    }

    public Object result() {
        return mResult;
    }
}
