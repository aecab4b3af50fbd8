/*
 * Holds string constants for primary and secondary content categories. It builds Content-Type
 * style values by joining a primary and a secondary type with a slash.
 */
package com.quavivik.common.cache;

/**
 * 定义应用相关准备生成的内容类别，定义规则请参照HTTP协议的Content-Type头部定义约定。 <br/>
 */
public class ContentTypes
{

    /**
     * 文字
     */
    public static final String TEXT = "text";

    /**
     * 图像
     */
    public static final String IMAGE = "image";

    /**
     * 声音
     */
    public static final String AUDIO = "audio";

    /**
     * 影像
     */
    public static final String VIDEO = "video";

    public static final String X_WORLD = "x-world";

    /**
     * OCS内容包
     */
    public static final String OCS = "ocs";

    /**
     * apk安装包
     */
    public static final String APK = "apk";
    /**
     * 应用
     */
    public static final String APPLICATION = "application";

    /**
     * OCS内容包
     */
    public static final String APPLICATION_OCS = join(ContentTypes.APPLICATION,
            OCS);

    /**
     * 将一级类别和次级类别拼接成Http Content-Type头部形式的字符串，例如拼接“application”和“ocs”将生成“application/ocs”
     * 
     * @param primaryType
     *            一级内容类别
     * @param secondaryType
     *            次级内容类别
     * @return 拼接生成的字符串
     */
    public static String join(String primaryType, String secondaryType)
    {
        // Neither part is checked: a null primary type makes the StringBuilder constructor throw
        // NullPointerException, while a null secondary type is appended as the text "null".
        StringBuilder sb = new StringBuilder(primaryType);
        sb.append("/").append(secondaryType);
        return sb.toString();
    }

}
