/*
 * Gson fills this reply's JSON "data" field as one boolean, which isValid returns unchanged.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

public class CheckResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private boolean mIsValid;

	public boolean isValid() {
		return mIsValid;
	}
}
