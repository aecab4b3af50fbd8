package com.hj.adwall.download;

import android.content.Context;
import android.content.res.Resources;

import com.hj.adwall.R;

public class NoticeDownloadListener extends BaseDownloadListener {

    private Resources resources;

    private String suffix2;

    private int notificationId2;

    public NoticeDownloadListener(Context context) {
        super(context);
        this.resources = context.getResources();
    }

    /**
     * Must be called before the first onProgress. The base class caches title, id and suffix then,
     * and ignores later changes.
     */
    public void setParams(String suffix, int notificationId) {
        this.suffix2 = suffix;
        this.notificationId2 = notificationId;
    }

    @Override
    public String getTitle() {
        // The suffix is appended with no separator, and a null suffix appends "null".
        return resources.getString(R.string.notice_title_verupdate_progs)
                + suffix2;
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
        return suffix2;
    }

    /**
     * 0 if setParams was never called.
     */
    @Override
    public int getNotificationId() {
        return notificationId2;
    }

    @Override
    public int getIconResId() {
        return R.drawable.adwall_download;
    }

}
