/*
 * Gson-mapped model, marked as BaseJSModelData, that holds three strings under the JSON keys
 * cookie, platform and password, each with a getter and setter.
 */
package com.quavivik.account.html5.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class LoginSuccessResult implements BaseJSModelData {

    /**
     * The SerializedName keys, not the field names, decide the JSON layout. Renaming a field
     * leaves the format unchanged, but editing a key changes what the page sees.
     */
    @SerializedName("cookie")
    private String mCookie;

    @SerializedName("platform")
    private String mPlatform;

    @SerializedName("password")
    private String mPassword;

    public String getCookie() {
        return mCookie;
    }

    public void setCookie(String mCookie) {
        this.mCookie = mCookie;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void setPlatform(String mPlatform) {
        this.mPlatform = mPlatform;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }
}
