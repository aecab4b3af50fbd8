/*
 * Holds share details parsed from JSON by Gson, each field read from the key in its
 * @SerializedName and reached through getters and setters; unlike ShareData it has no platform
 * field.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class ShareInfo implements BaseJSModelData
{
    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("link")
    private String mLink;

    /**
     * Unprefixed keys userName and path, unlike ShareData's miniProgram_ keys, so a payload
     * written for ShareData parses here with these two left null.
     */
    @SerializedName("userName")
    private String mUserName;

    @SerializedName("path")
    private String mPath;

    /**
     * No field has an initializer, so any key missing from the JSON leaves its field null.
     */
    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("extraData")
    private String mExtraData;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String mExtraData) {
        this.mExtraData = mExtraData;
    }
}
