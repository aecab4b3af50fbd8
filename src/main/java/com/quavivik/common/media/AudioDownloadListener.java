/*
 * Bridges a finished download to playback: AudioPlayer.playOrDownload creates one per missing
 * cache file, and when the download succeeds it hands the file and both listeners to
 * AudioPlayer.playFile. The start, progress and failure callbacks do nothing, so a failed download
 * plays nothing and notifies no one.
 */
package com.quavivik.common.media;

import android.media.MediaPlayer;

import com.squareup.okhttp.Response;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;

class AudioDownloadListener implements RestRequest.RequestCallback {
    final AudioPlayer audioPlayer;
    final File file;
    final MediaPlayer.OnPreparedListener onPreparedListener;
    final MediaPlayer.OnCompletionListener onCompletionListener;

    AudioDownloadListener(AudioPlayer audioPlayer, File file, MediaPlayer.OnPreparedListener onPreparedListener,
                          MediaPlayer.OnCompletionListener onCompletionListener) {
        this.audioPlayer = audioPlayer;
        this.file = file;
        this.onPreparedListener = onPreparedListener;
        this.onCompletionListener = onCompletionListener;
    }

    @Override
    public void onDownloadStart(String url) {

    }

    @Override
    public void onDownloadProgress(String url, long progress, long total, File file, int status, Response header) {

    }

    /**
     * Plays the file given at construction, not the callback's file argument.
     */
    @Override
    public void onDownloadSuccess(String url, File file, int status, Response header) {
        audioPlayer.playFile(this.file, onPreparedListener, onCompletionListener);
    }

    @Override
    public void onDownloadFailure(String url, Exception exception, int status, Response header) {

    }
}
