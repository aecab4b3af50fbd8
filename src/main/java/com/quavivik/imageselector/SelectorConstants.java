package com.quavivik.imageselector;

/**
 * imageselector module Constants
 */
public class SelectorConstants {
    /**
     * fileUri prefix
     */
    public static final String fileUriPrefix = "file://";

    /**
     * Key name for stored search history. Its value is distinct from the search-history extras in
     * ExtraKeys.
     */
    public static final String searchHistoryKey = "key_search_history";

    //相册
    public static final int typeImage = 0;
    //语音
    public static final int typeAudio = 1;
    //其他
    public static final int typeOther = 2;

    //圈子类型
    public static final String circleType = "circle";

    /**
     * Default cap on how many images may be selected at once.
     */
    public static final int defaultLimit = 200;//默认选择图片的个数
}
