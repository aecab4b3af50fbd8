/*
 * Gson reads the reply's "data" object into ThirdPartLoginInfo; the field starts as an empty
 * instance, so a missing "data" leaves that instance rather than null.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

/**
 * 第三方登录请求结果
 */
public class ThirdPartLoginResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private ThirdPartLoginInfo mThirdPartLoginInfo = new ThirdPartLoginInfo();

	public ThirdPartLoginInfo getThirdPartLoginInfo() {
		return mThirdPartLoginInfo;
	}
}
