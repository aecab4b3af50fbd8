/*
 * Load states shared by DataRequestView and LoadingView, each carrying an int code from 0 to 4
 * returned by getStatus; both views switch on the constants, not on the codes.
 */
package com.quavivik.imageselector.load;

/**
 * 数据请求状态
 */

public enum LoadStatus {

    /**
     * view的状态，两种情况，一种是未开始加载，一种是数据已加载
     */
    STATUS_IDLE(0),
    /**
     * 数据加载中
     */
    STATUS_LOADING(1),
    /**
     * 数据已加载完毕，当数据为success时，view的状态为STATUS_IDLE
     */
    STATUS_SUCCESS(2),
    /**
     * 数据为空
     */
    STATUS_NO_DATA(3),
    /**
     * 数据请求错误
     */
    STATUS_ERROR(4);

    private int mStatus;

    LoadStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

}
