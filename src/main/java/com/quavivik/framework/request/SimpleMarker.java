package com.quavivik.framework.request;

/**
 * 该请求类即仅仅是一个request，不支持{@link BodyEntity}
 * 
 */
@Deprecated
public interface SimpleMarker {

}
