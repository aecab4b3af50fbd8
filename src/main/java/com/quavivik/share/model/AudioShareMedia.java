/*
 * Holds an audio URL and its duration for audio shares; the duration starts at 1.
 */
package com.quavivik.share.model;

public class AudioShareMedia extends BaseShareMedia
{
    public String audioUrl;

    public int duration = 1;

}
