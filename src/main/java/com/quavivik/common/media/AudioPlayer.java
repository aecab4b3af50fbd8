/*
 * Plays audio files through one shared MediaPlayer held by a process-wide singleton.
 * playOrDownload maps a URL to a cache file named by a digest of the URL. A non-empty cached file
 * plays at once; otherwise the file is downloaded and AudioDownloadListener calls playFile when it
 * arrives. playFile and playFromPath each release the previous player, prepare a new one
 * asynchronously and let a prepared listener start it, so only the latest request keeps playing.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.quavivik.common.cache.FileUtil;
import com.quavivik.common.util.HashUtils;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
    private Context appContext;
    MediaPlayer player;

    private File cacheDir;

    private static AudioPlayer instance;

    private AudioPlayer(Context context) {
        appContext = context.getApplicationContext();
        cacheDir = FileUtil.getAudioCacheDir(appContext);
    }

    /**
     * Double-checked lazy singleton: only the first caller's context is used, reduced to its
     * application context.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer(context);
                }
            }
        }
        return instance;
    }

    public String getCacheFilePath(String url) {
        // For example, a URL whose digest is abc gives cacheDir/abc.mp3, and the same URL always
        // maps to the same file.
        return cacheDir.getAbsolutePath() + File.separator + HashUtils.HashDigester.digest(url) + ".mp3";
    }

    public void playOrDownload(String url, OnPreparedListener onPreparedListener, OnCompletionListener onCompletionListener) {
        File file = new File(getCacheFilePath(url));
        if (file.exists() && file.length() > 0) {
            playFile(file, onPreparedListener, onCompletionListener);
        } else {
            // An existing zero-length file is removed before downloading into the same path.
            file.delete();
            new RestRequest(appContext).url(url).download(file.getPath(),
                    new AudioDownloadListener(this, file, onPreparedListener, onCompletionListener));
        }
    }

    public void playFile(File file, OnPreparedListener onPreparedListener, OnCompletionListener onCompletionListener) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // If setDataSource throws IOException, the trace is printed and the new, unprepared
            // player stays in the field until the next stop.
            player.setDataSource(file.getAbsolutePath());
            player.prepareAsync();
            // AutoStartPreparedListener calls start on the player field, so playback begins only
            // once preparation finishes.
            player.setOnPreparedListener(new AutoStartPreparedListener(this, onPreparedListener));
            player.setOnCompletionListener(onCompletionListener);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void playFromPath(String path, OnPreparedListener onPreparedListener, OnCompletionListener onCompletionListener) {
        stop();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            player.setDataSource(path);
            player.prepareAsync();
            player.setOnPreparedListener(new UrlStartPreparedListener(this, onPreparedListener));
            player.setOnCompletionListener(onCompletionListener);

        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }
}
