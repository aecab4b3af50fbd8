package com.quavivik.framework.request;

/**
 * APIRequest<br>
 * 实体类<br>
 *
 */
@Deprecated
public interface BodyEntity extends HttpEntityBody{

}
