/*
 * Generic Convertable over a wrapped object t. convertContentValue scans t's public fields for the
 * AnalyticsData annotation and returns a new ContentValues with nothing put into it. The JSON and
 * reconvert methods return null.
 */
package com.quavivik.bisdk.model.impl;

import android.content.ContentValues;
import android.os.Parcelable;

import com.quavivik.bisdk.convert.ConvertException;
import com.quavivik.bisdk.convert.Convertable;
import com.quavivik.bisdk.model.AnalyticsData;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class InfoDataConvertor<T> implements Convertable<T> {
	/**
	 * This constructor leaves t null, so calling convertContentValue on such an instance throws
	 * NullPointerException at t.getClass().
	 */
	public InfoDataConvertor(String tableName) {

	}

	public InfoDataConvertor(T t) {
		this.t = t;
	}

	public T t;

	@Override
	public ContentValues convertContentValue() throws ConvertException {
		ContentValues rtn = new ContentValues();
		// getFields returns only public fields, inherited ones included, so private annotated
		// fields are not seen.
		Field[] fields = t.getClass().getFields();
		for (Field field : fields) {
			AnalyticsData am = field.getAnnotation(AnalyticsData.class);
			if (am != null) {
				am.value();
			}
		}
		return rtn;
	}

	@Override
	public JSONObject convertJSONObject() throws ConvertException {
		return null;
	}

	@Override
	public T reconvert(ContentValues contentValues) throws ConvertException {
		return null;
	}

	@Override
	public T reconvert(Parcelable parceable) throws ConvertException {
		return null;
	}

	@Override
	public T reconvert(JSONObject jsonObject) throws ConvertException {
		return null;
	}

}
