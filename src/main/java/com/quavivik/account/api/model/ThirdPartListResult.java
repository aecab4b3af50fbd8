/*
 * Gson reads the reply's "data" array into a list of ThirdPartInfo; the list starts empty, so a
 * reply without "data" returns an empty list.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方登录数据列表请求结果
 */
public class ThirdPartListResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private List<ThirdPartInfo> mThirdPartInfos = new ArrayList<>();

	public List<ThirdPartInfo> getThirdPartInfos() {
		return mThirdPartInfos;
	}
}
