/*
 * Static on/off flag for batching. Disabling it also notifies BatchManager listeners, so a
 * registered BatchFlushListener sends whatever is queued.
 */
package com.quavivik.dsp.batch;

public class BatchSwitch {
	
	private static boolean enabled;
	
	/**
	 * 启用
	 */
	public static void enable(){
		enabled = true;
	}
	/**
	 * 停用
	 */
	public static void disable(){
		enabled = false;
		BatchManager.getInstance().notifyListeners();
	}
	
	/**
	 * 当前是否启用
	 */
	public static boolean isEnabled(){
		return enabled;
	}
	
	
}
