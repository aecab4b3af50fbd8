package com.quavivik.bisdk.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在向服务器提交数据时，对象类型字段内容的定义.
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AnalyticsData {
	/**
	 * The key in JsonObject that this field will be transformed.
	 */
	String value();

	/**
	 * Symbol of this field in database, will uses the value as default.
	 */
	String shortName() default "";

	/**
	 * Whether to ignore this field in data transmitting; default is false,
	 * which means the field is not ignored.
	 */
	boolean ignore() default false;
}
