/*
 * Exposes one switch that sets the shared logging debug flag.
 */
package com.hj.function;

import com.hj.utils.LogUtils;

/**
 * 统一返回入口
 *
 */
public class SpreadHJApi {
	
	/**
	 * 设置系统日志开启或者关闭
	 */
	public static void setDebugModel(boolean isdebug){
		LogUtils.DEBUG = isdebug;
	}
	
}
