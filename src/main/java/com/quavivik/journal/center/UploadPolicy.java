/*
 * Lists upload schedules, each tied to an integer code from 1 to 6 that valueOf(int) maps back to
 * its constant.
 */
package com.quavivik.journal.center;

public enum UploadPolicy {
    /**
     * 实时发送
     */
    REAL_TIME(1),
    /**
     * 每 30 秒发送一次
     */
    STEP_30_S(2),
    /**
     * wifi 模式发送
     */
    WIFI_ONLY(3),
    /**
     * 下次启动的时候发送网络请求
     */
    NEXT_START(4),
    /**
     * 如果是wifi，实时发送，蜂窝网络，30秒上传一次
     */
    WIFI_REAL_TIME_CELLULAR_30S(5),
    /**
     * 如果是wifi和4G, 直接上传， 其他，30秒上传一次
     */
    WIFI_4G_REAL_TIME_OTHERS_30S(6);

    private int mValue;

    UploadPolicy(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Compares the value with each code in turn. Any unknown value, such as 0 or 7, falls back to
     * WIFI_REAL_TIME_CELLULAR_30S, so the result is never null.
     */
    public static UploadPolicy valueOf(int value) {
        return value == REAL_TIME.getValue() ? REAL_TIME
                : value == STEP_30_S.getValue() ? STEP_30_S
                : value == WIFI_ONLY.getValue() ? WIFI_ONLY
                : value == NEXT_START.getValue() ? NEXT_START
                : value == WIFI_REAL_TIME_CELLULAR_30S.getValue() ? WIFI_REAL_TIME_CELLULAR_30S
                : value == WIFI_4G_REAL_TIME_OTHERS_30S.getValue() ? WIFI_4G_REAL_TIME_OTHERS_30S
                : WIFI_REAL_TIME_CELLULAR_30S;
    }
}
