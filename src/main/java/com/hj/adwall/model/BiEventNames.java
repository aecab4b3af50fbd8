/*
 * Analytics event names and two joining characters, held as string constants.
 */
package com.hj.adwall.model;

/**
 * BI 上傳事件名稱
 *
 */
public class BiEventNames {

    /**
     * The separator and delimiter are plain characters; this class does not combine them with the
     * names.
     */
    public static final String SEPARATOR = "_";

    public static final String DELIMITER = ":";

    /**
     * 推廣點擊
     */
    public static final String SPREAD_CLICK = "Bi_spread_click";

    /**
     * 推廣取消
     */
    public static final String SPREAD_CANCEL = "Bi_spread_cancel";

    /** 点击气泡 */
    public static final String ADWALL_BUBBLE_CLICK = "Bi_adwall_bubble_click";

    /** 取消气泡 */
    public static final String ADWALL_CANCEL = "Bi_adwall_cancel";

    public static final String ADWALL_DOWNLOAD_CLICK = "Bi_adwall_download_onclick";

    public static final String ADWALL_DOWNLOAD_CANCEL_CLICK = "Bi_adwall_download_cancel_onclick";

}
