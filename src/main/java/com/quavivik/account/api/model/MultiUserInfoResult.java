/*
 * Gson reads the reply's "data" array into a UserInfo list, which starts empty so a reply lacking
 * "data" yields no null.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量获取用户信息请求结果
 */
public class MultiUserInfoResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private List<UserInfo> mUserInfos = new ArrayList<>();

	public List<UserInfo> getUserInfos() {
		return mUserInfos;
	}
}
