/*
 * Supplies BaseDownloadListener with notification texts from string resources, a fixed icon, and a
 * tag and id set by the caller.
 */
package com.hj.adwall.download;

import android.content.Context;
import android.content.res.Resources;

import com.hj.adwall.R;

public class NoticeDownloadListener extends BaseDownloadListener {

    private Resources resources;

    private String suffix;

    private int notificationId;

    public NoticeDownloadListener(Context context) {
        super(context);
        this.resources = context.getResources();
    }

    /**
     * Must run before the first onProgress, because the base class reads suffix and id only once,
     * at that point. These fields hide the base class's private fields of the same names.
     */
    public void setParams(String suffix, int notificationId) {
        this.suffix = suffix;
        this.notificationId = notificationId;
    }

    @Override
    public String getTitle() {
        // The progress text with the suffix appended; an unset suffix appends the text null.
        return resources.getString(R.string.notice_title_verupdate_progs)
                + suffix;
    }

    @Override
    public String getCompletedTitle() {
        return resources.getString(R.string.notice_title_verupdate_completed);
    }

    @Override
    public String getFailedTitle() {
        return resources.getString(R.string.notice_title_verupdate_failed);
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    @Override
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public int getIconResId() {
        return R.drawable.adwall_download;
    }

}
