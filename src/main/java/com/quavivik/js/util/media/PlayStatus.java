/*
 * Integer codes for the playback state held in JSMediaPlayHelperBack's mPlayStatus; that helper
 * sets IDLE, PREPARE, PLAYING, PAUSE, COMPLETION and ERROR, and its queries test PLAYING, PREPARE
 * and PAUSE.
 */
package com.quavivik.js.util.media;

public class PlayStatus {
    /**
     * 空闲
     */
    public static final int IDLE = 0;
    /**
     * 准备开始播放
     */
    public static final int PREPARE = 1;
    /**
     * 播放
     */
    public static final int PLAYING = 2;
    /**
     * 暂停
     */
    public static final int PAUSE = 3;
    /**
     * 停止
     */
    public static final int STOP = 4;
    /**
     * 播放完成
     */
    public static final int COMPLETION = 5;
    /**
     * 完成当前任务
     */
    public static final int FINISHED = 6;
    /**
     * 播放错误
     */
    public static final int ERROR = 7;
}
