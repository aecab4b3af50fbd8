package com.quavivik.framework.http;

/**
 * 只返回String数据类型
 */
@Deprecated
public abstract class StringResponseCallback extends SimpleResponseCallback<String> {

}
