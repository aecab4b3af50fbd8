/*
 * Contract for a type that turns itself into ContentValues or a JSONObject and rebuilds a T from
 * ContentValues, a Parcelable or a JSONObject, where any step may fail with ConvertException.
 */
package com.quavivik.bisdk.convert;

import android.content.ContentValues;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 数据与存储/传输形式之间的转换
 */
public interface Convertable<T> {

    ContentValues convertContentValue() throws ConvertException;

    JSONObject convertJSONObject() throws ConvertException;

    T reconvert(ContentValues contentValues) throws ConvertException;

    T reconvert(Parcelable parcelable) throws ConvertException;

    T reconvert(JSONObject jsonObject) throws ConvertException;
}
