/*
 * Adds an on/off cache flag, with a chaining setter, to an HttpEntityBody.
 */
package com.quavivik.framework.request;

@Deprecated
public interface Cacheable<T> extends HttpEntityBody{

	public T setCacheEnable(boolean enable);

	public boolean isCacheEnable();

}
