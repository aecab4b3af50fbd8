package com.hj.download;

import java.io.Serializable;

/**
 * 一个应用下载任务：系统 DownloadManager 的任务 id、名称、地址，以及是否被选中下载
 */
public class DownloadTask implements Serializable {

    private static final long serialVersionUID = 1L;

    private long downloadId;
    private String downloadName;
    private String downloadUrl;
    private boolean downloadChoose;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getDownloadName() {
        return downloadName;
    }

    public void setDownloadName(String downloadName) {
        this.downloadName = downloadName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isDownloadChoose() {
        return downloadChoose;
    }

    public void setDownloadChoose(boolean downloadChoose) {
        this.downloadChoose = downloadChoose;
    }
}
