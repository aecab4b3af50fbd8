/*
 * Serializable base for results whose subclasses hold the code; isSuccessCode checks the passed
 * code, not getCode, against ResultCodes.SUCCESS.
 */
package com.quavivik.framework.result;

import java.io.Serializable;

/**
 * 返回数据的基类
 *
 */
@Deprecated
public abstract class BaseResult implements Serializable{

	public BaseResult(){}

	/**
	 * 判断返回码是否成功
	 */
	public boolean isSuccessCode(int code){
		return code == ResultCodes.SUCCESS;
	}

	public abstract int getCode();

	public abstract void setCode(int code);
}
