package com.quavivik.share.model;

import java.io.Serializable;

/**
 * 分享多媒体信息
 * <pre>
 *     WebpageMedia - 分享网页
 * {@link com.quavivik.share.wechat.MiniProgramMedia} - 微信小程序专用
 *     VideoMedia - 视频
 * </pre>
 */
public class ShareMedia implements Serializable {

    /**
     * 时长
     */
    public int duration = 1;
    
    /**
     * 多媒体地址
     */
    public String url;
}
