package com.quavivik.share.model;

/**
 * 链接分享
 */
public class WebpageMedia extends ShareMedia {
}
