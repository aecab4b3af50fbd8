package com.quavivik.common.media;

import android.media.MediaPlayer;

class UrlStartPreparedListener implements MediaPlayer.OnPreparedListener {
    final AudioPlayer audioPlayer;
    final MediaPlayer.OnPreparedListener listener;

    UrlStartPreparedListener(AudioPlayer audioPlayer, MediaPlayer.OnPreparedListener listener) {
        this.audioPlayer = audioPlayer;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the player AudioPlayer holds now, then notifies the caller.
        audioPlayer.player.start();
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }
}
