/*
 * Carries one account's identity, profile and token fields. Each field is bound to a snake_case
 * JSON key through SerializedName, so the same object is parsed from responses and written back as
 * JSON. It is Serializable, so it can also go into an Intent or Bundle extra. Every string field
 * has a setter except user id, guest and is_hujia, which only parsing can set. NULL is an ordinary
 * instance with working setters, so a change made through it is seen by everyone holding it.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 账号服务返回的用户信息；AccountManager 以 JSON 形式保存在本地。
 */
public class UserInfo implements Serializable {
    /**
     * 未登录时 AccountManager 使用的共享实例。
     */
    public static final UserInfo NULL = new UserInfo();

    /**
     * Zero when the key is absent, and zero in NULL.
     */
    @SerializedName("user_id")
    private long mUserId;

    @SerializedName("user_name")
    private String mUserName;

    @SerializedName("nick_name")
    private String mNickName;

    @SerializedName("avatar")
    private String mAvatar;

    /**
     * There is no getter for this field. It is still written out when the object is serialized to
     * JSON.
     */
    @SerializedName("avatar_timestamp")
    private String mAvatarTimeStamp;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("signature")
    private String mSignature;

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    /**
     * Stored exactly as the server sends it; this class applies no unit or base time.
     */
    @SerializedName("expire_in")
    private long mExpireIn;

    /**
     * Missing keys leave this and the is_hujia flag false.
     */
    @SerializedName("is_guest")
    private boolean mIsGuest;

    @SerializedName("is_hujia")
    private boolean mIsHujia;

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setAvatarTimeStamp(String avatarTimeStamp) {
        mAvatarTimeStamp = avatarTimeStamp;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public long getExpireIn() {
        return mExpireIn;
    }

    public void setExpireIn(long expireIn) {
        mExpireIn = expireIn;
    }

    public boolean isGuest() {
        return mIsGuest;
    }

    public boolean isHujia() {
        return mIsHujia;
    }

    @Override
    public String toString() {
        // Email, mobile and both tokens are left out, so logging a UserInfo doesn't print them.
        return "UserInfo{userId=" + mUserId + ", userName=" + mUserName + ", nickName=" + mNickName
                + ", guest=" + mIsGuest + "}";
    }
}
