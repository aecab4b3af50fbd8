/*
 * Display states used by FailPage.setStatus, each paired with an integer code returned by
 * getStatus.
 */
package com.quavivik.browser.view.loading;

public enum ViewStatus {
    STATUS_GONE(0),STATUS_LOADING(1),STATUS_ERROR(2), STATUS_FULL_ERROR(3);
    private int status;
    ViewStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return status;
    }
}
