/*
 * Holds a video URL and its duration for video shares; the duration starts at 1.
 */
package com.quavivik.share.model;

public class VideoShareMedia extends BaseShareMedia
{
    public String videoUrl;

    public int duration = 1;

}
