/*
 * Carries navigator entries from JSON: a flat NavigatorInfo list under "data" and a list of
 * NavigatorInfo lists under "newActionList". It is also Serializable, so instances can be written
 * out as Java objects.
 */
package com.quavivik.js.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.js.BaseJSModelData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NavigatorActionData implements BaseJSModelData, Serializable {

    @SerializedName(value = "data")
    private List<NavigatorInfo> mNavigatorInfoList = new ArrayList<>();

    /**
     * Unlike the data list, this field has no initializer, so it is null until set or parsed from
     * the newActionList key.
     */
    @SerializedName(value = "newActionList")
    private List<List<NavigatorInfo>> mNewActionList;

    public List<NavigatorInfo> getNavigatorInfoList() {
        return mNavigatorInfoList;
    }

    public void setNavigatorInfoList(List<NavigatorInfo> navigatorInfoList) {
        mNavigatorInfoList = navigatorInfoList;
    }

    public List<List<NavigatorInfo>> getNewActionList() {
        return mNewActionList;
    }

    public void setNewActionList(List<List<NavigatorInfo>> newActionList) {
        mNewActionList = newActionList;
    }
}
