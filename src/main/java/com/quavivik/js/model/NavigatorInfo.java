/*
 * Navigator button arguments from JavaScript, which Gson maps from the keys title, icon and
 * action; action is read through getActionName, and absent keys give null.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

public class NavigatorInfo implements BaseJSModelData {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("icon")
    private String mIcon;

    @SerializedName("action")
    private String mActionName;

    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getActionName() {
        return mActionName;
    }
}
