package com.quavivik.framework.request;

/**
 * 去除{@link BodyEntity}的接口，仅仅实现post请求的请求方式，直接使用HttpEntity
 * 
 */
@Deprecated
public interface PostBody extends HttpEntityBody {

}
