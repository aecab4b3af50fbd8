/*
 * Marks media as a video, so the QQ, Qzone and WeChat tasks use its url as the video address.
 */
package com.quavivik.share.model;

public class VideoMedia extends ShareMedia {
}
