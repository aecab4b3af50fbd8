package com.quavivik.js;

/**
 * JS桥静态数据配置类
 */
public class JSConstant {

    /**
     * 浏览器回调的成功响应方法定义
     */
    public static final String SUCCESS_CALLBACK = "_success_callback";

    /**
     * 浏览器回调的失败响应方法定义
     */
    public static final String FAIL_CALLBACK = "_fail_callback";

    /**
     * 浏览器回调的取消响应方法定义
     */
    public static final String CANCEL_CALLBACK = "_cancel_callback";

    /**
     * 本地资源的URL前缀
     */
    public static final String HJ_LOCAL_RESOURCE_PREFIX = "hjlocalresource://";

    /**
     * 注入到WebView中的JS接口对象名
     */
    public static final String HJAPP = "HJApp";

    /**
     * url 字段
     */
    public static final String URL = "url";

    /**
     * 录音ID
     */
    public static final String AUDIO_ID = "audioid";

    /**
     * 图片ID
     */
    public static final String IMAGE_ID = "imageid";

    /**
     * 本地图片ID列表的key
     */
    public static final String LOCAL_IDS = "localIds";

}
