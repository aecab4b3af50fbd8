/*
 * Value object for a clicked view's location: activity class name, optional fragment name and
 * indexed view path. toString joins them into the string that AutoTrackViewUtils hashes with MD5
 * to form the view's id.
 */
package com.quavivik.journalbi.autotrack.data;

import android.text.TextUtils;

public class ViewPath {
    private String activityName;
    private String fragmentName;
    private String viewId;

    public ViewPath(String activityName, String fragmentName, String viewId) {
        this.activityName = activityName;
        this.fragmentName = fragmentName;
        this.viewId = viewId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    @Override
    public String toString() {
        // An empty or null fragment name is left out, giving "Main/LinearLayout[0]/Button[1]"
        // instead of "Main/Frag/LinearLayout[0]/Button[1]".
        if (TextUtils.isEmpty(fragmentName)) {
            return activityName + '/' + viewId;
        }
        return activityName + '/' + fragmentName + '/' + viewId;
    }
}
