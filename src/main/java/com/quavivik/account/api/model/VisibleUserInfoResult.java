/*
 * Gson reads the reply's "data" object into one UserInfo; with no default, the field is null when
 * "data" is absent.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 获取指定用户信息请求结果
 */
public class VisibleUserInfoResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private UserInfo mUserInfo;

	public UserInfo getUserInfo() {
		return mUserInfo;
	}
}
