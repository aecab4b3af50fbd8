/*
 * Gson-mapped policy entry holding privacy switches, an integer upload policy and an
 * extra-parameter string. The constructor fills defaults for all three, and uploadPolicy() turns
 * the stored integer back into the UploadPolicy enum.
 */
package com.quavivik.journal.center.policy;

import com.google.gson.annotations.SerializedName;
import com.quavivik.journal.center.UploadPolicy;

import java.io.Serializable;

/**
 * Policy配置
 */
public class PolicyConfig implements Serializable {

	@SerializedName("privacy")
	public PrivacySettings privacy;

	/**
	 * 上传策略
	 */
	@SerializedName("uploadPolicy")
	public int uploadPolicyValue;

	/**
	 * 埋点附加参数
	 */
	@SerializedName("extJSON")
	public String extJSON;

	/**
	 * 初始化
	 */
	public PolicyConfig() {
		privacy = new PrivacySettings();
		uploadPolicyValue = UploadPolicy.WIFI_REAL_TIME_CELLULAR_30S.getValue();
		extJSON = "";
	}

	public UploadPolicy uploadPolicy() {
		return UploadPolicy.valueOf(uploadPolicyValue);
	}
}
