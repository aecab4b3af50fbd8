package com.quavivik.share.model;

import java.io.Serializable;

/**
 * 多媒体分享的基类，目前支持视频和音频
 */
public class BaseShareMedia implements Serializable
{
}
