/*
 * Maps an upload reply's four JSON keys (code, content, data and status) onto fields with plain
 * getters and setters. Unlike the other results here, it does not extend BaseAccountModel, so it
 * declares all of its reply fields itself.
 */
package com.quavivik.account.api.model;

import com.google.gson.annotations.SerializedName;

public class UploadAvatarResult {
    @SerializedName(value = "code")
    private int mCode;
    @SerializedName(value = "content")
    private String mContent;
    /**
     * Here "data" is read as a String, not as an object.
     */
    @SerializedName(value = "data")
    private String mData;
    @SerializedName(value = "status")
    private int mStatus;

    public int getCode() {
        return mCode;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
