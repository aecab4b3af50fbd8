/*
 * Serializable Gson model of a success flag, a size and a time, read from the JSON keys success,
 * size and time. Size and time are kept as strings, not numbers.
 */
package com.quavivik.dsp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseInfo implements Serializable{
    @SerializedName(value = "success")
	boolean mResult;
    @SerializedName(value = "size")
	String mSize;
    @SerializedName(value = "time")
	String mTime;

	/**
	 * Gson fills these fields through their SerializedName keys by reflection, not through this
	 * constructor.
	 */
	public ResponseInfo(boolean success, String size,String time){
		mResult = success;
		mSize = size;
		mTime = time;
	}

	public boolean isResult() {
		return mResult;
	}

	public void setResult(boolean result) {
		this.mResult = result;
	}

	public String getSize() {
		return mSize;
	}

	public void setSize(String size) {
		this.mSize = size;
	}

	public String getTime() {
		return mTime;
	}

	public void setTime(String time) {
		this.mTime = time;
	}
}
