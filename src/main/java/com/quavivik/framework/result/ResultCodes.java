/*
 * Shared result codes: 0 marks success, -1 failure.
 */
package com.quavivik.framework.result;

/**
 * service返回的错误码接口
 *
 */
@Deprecated
public interface ResultCodes {
	int SUCCESS = 0;
	int FAILURE = -1;
}
