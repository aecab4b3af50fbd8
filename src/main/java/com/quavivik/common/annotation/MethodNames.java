/*
 * Attaches a list of names to a method or constructor, kept in class files only; without a value
 * it holds one empty string.
 */
package com.quavivik.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法名注解
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, })
public @interface MethodNames {
    String[] names() default {""};
}
