/*
 * Maps an account API reply whose "data" object holds a user's security profile, which Gson reads
 * into the static nested SecurityUserInfo. Unlike the other results that preset their data field,
 * this field has no default, so it stays null when the reply lacks "data". SecurityUserInfo is a
 * plain bean whose getters and setters copy its fields directly, and its toString prints every
 * field.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.account.api.BaseAccountModel;

public class SecurityResult extends BaseAccountModel {
	@SerializedName(value = "data")
	private SecurityUserInfo securityUserInfo;

	public SecurityUserInfo getSecurityUserInfo() {
		return securityUserInfo;
	}

	public void setSecurityUserInfo(SecurityUserInfo securityUserInfo) {
		this.securityUserInfo = securityUserInfo;
	}

	/**
	 * Because it is static, it can be created without an outer SecurityResult.
	 */
	public static class SecurityUserInfo {
		@SerializedName(value = "is_changed_password")
		private boolean isChangedPassword;
		@SerializedName(value = "mobile_num")
		private String mobileNum;
		private String email;
		private boolean isAuthenticate;
		@SerializedName(value = "real_name_auth")
		private boolean isRealNameAuth;
		/**
		 * The JSON key set_pay_password maps to isSetPayPassword, whose setter is therefore named
		 * setSetPayPassword.
		 */
		@SerializedName(value = "set_pay_password")
		private boolean isSetPayPassword;
		@SerializedName(value = "user_id")
		private String userId;
		@SerializedName(value = "user_name")
		private String userName;
		@SerializedName(value = "nick_name")
		private String nickName;
		private String avatar;

		public boolean isChangedPassword() {
			return isChangedPassword;
		}

		public void setChangedPassword(boolean changedPassword) {
			isChangedPassword = changedPassword;
		}

		public String getMobileNum() {
			return mobileNum;
		}

		public void setMobileNum(String mobileNum) {
			this.mobileNum = mobileNum;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public boolean isAuthenticate() {
			return isAuthenticate;
		}

		public void setAuthenticate(boolean authenticate) {
			isAuthenticate = authenticate;
		}

		public boolean isRealNameAuth() {
			return isRealNameAuth;
		}

		public void setRealNameAuth(boolean realNameAuth) {
			isRealNameAuth = realNameAuth;
		}

		public boolean isSetPayPassword() {
			return isSetPayPassword;
		}

		public void setSetPayPassword(boolean setPayPassword) {
			isSetPayPassword = setPayPassword;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		@Override
		public String toString() {
			// The label reads SecurityModel, not the class name. String fields are single-quoted,
			// and null fields print as null.
			return "SecurityModel{" +
					"isChangedPassword=" + isChangedPassword +
					", mobileNum='" + mobileNum + '\'' +
					", email='" + email + '\'' +
					", isAuthenticate=" + isAuthenticate +
					", isRealNameAuth=" + isRealNameAuth +
					", isSetPayPassword=" + isSetPayPassword +
					", userId='" + userId + '\'' +
					", userName='" + userName + '\'' +
					", nickName='" + nickName + '\'' +
					", avatar='" + avatar + '\'' +
					'}';
		}
	}
}
