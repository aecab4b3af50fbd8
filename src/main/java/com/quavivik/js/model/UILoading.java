/*
 * Models a loading indicator request with a title, an action string and a masked flag.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class UILoading implements BaseJSModelData {

	/**
	 * Expected values for action; setAction accepts any string, so other text is not rejected
	 * here.
	 */
	public static final String ACTION_SHOW = "show";
	public static final String ACTION_HIDE = "hide";
	
	@SerializedName(value = "title")
	private String mTitle;
	
	@SerializedName(value = "action")
	private String mAction;
	
	/**
	 * A primitive, so it is false when the masked key is absent.
	 */
	@SerializedName(value = "masked")
	private boolean mMasked;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getAction() {
		return mAction;
	}

	public void setAction(String action) {
		mAction = action;
	}

	public boolean isMasked() {
		return mMasked;
	}

	public void setMasked(boolean masked) {
		mMasked = masked;
	}
}
