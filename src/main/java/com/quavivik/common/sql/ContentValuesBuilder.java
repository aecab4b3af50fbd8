/*
 * Wraps one ContentValues whose put overloads each return the builder, so values can be chained
 * after create().
 */
package com.quavivik.common.sql;

import android.content.ContentValues;

/**
 * 链式地填写 ContentValues
 */
public class ContentValuesBuilder {

	private final ContentValues mValues = new ContentValues();

	public static ContentValuesBuilder create() {
		return new ContentValuesBuilder();
	}

	public ContentValuesBuilder put(String key, String value) {
		mValues.put(key, value);
		return this;
	}

	public ContentValuesBuilder put(String key, int value) {
		mValues.put(key, value);
		return this;
	}

	public ContentValuesBuilder put(String key, long value) {
		mValues.put(key, value);
		return this;
	}

	public ContentValuesBuilder put(String key, boolean value) {
		mValues.put(key, value);
		return this;
	}

	public ContentValuesBuilder put(String key, float value) {
		mValues.put(key, value);
		return this;
	}

	/**
	 * Returns the wrapped object itself rather than a copy, so puts made through the builder after
	 * build still change it.
	 */
	public ContentValues build() {
		return mValues;
	}
}
