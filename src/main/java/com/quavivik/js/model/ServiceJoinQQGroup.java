/*
 * Carries one token string under the JSON key QQToken, which is the only data this model holds,
 * read and written through plain accessors.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class ServiceJoinQQGroup implements BaseJSModelData {

    @SerializedName(value = "QQToken")
    private String mQQToken;

    public String getQQToken() {
        return mQQToken;
    }

    public void setQQToken(String QQToken) {
        mQQToken = QQToken;
    }
}
