/*
 * Two store-filter limits, each holding one int: a cap on the number of cached journal rows and a
 * maximum age in days.
 */
package com.quavivik.dsp.journal.c;

import com.quavivik.basejournal.store.StoreFilter;

public enum CacheLimit implements StoreFilter {

	/**
	 * 本地日志缓存个数上限
	 */
	COUNT_UPPER_LIMIT_10000(10000),

	/**
	 * 本地日志缓存过期时间
	 */
	TIME_EXPIRE_LIMIT_3D(3);

	private int mLimitValue;

	private CacheLimit(int value) {
		this.mLimitValue = value;
	}

	public int getValue() {
		return mLimitValue;
	}

}
