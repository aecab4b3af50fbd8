/*
 * Holds the app name, package name and download URL parsed from the ad response's bind-install
 * entry. BindInstallRequestCallback fills it, BindInstallView checks the package and downloads the
 * URL, and BindInstallViewItem shows the name.
 */
package com.quavivik.dsp.views.bindinstall;

public class BindInstallInfo {
    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private String downloadUrl;

}
