/*
 * Lists the update lifecycle states, each carrying a fixed numeric code from 1001 to 1009, which
 * getStatus returns.
 */
package com.quavivik.doraemon.listener;

public enum UpdateStatus {

    DOWNLOADING(1001),

    DOWNLOADED(1002),

    DOWNLOAD_FAILED(1003),

    UNZIPPED(1004),

    UNZIP_FAILED(1005),

    VERIFIED(1006),

    VERIFY_FAILED(1007),

    FORCE_UPDATE_NEEDED(1008),

    ROOLBACK_NEEDED(1009);

    private int mStatus = 0;

    UpdateStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

}
