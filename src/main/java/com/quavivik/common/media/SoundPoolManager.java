/*
 * Plays short sounds through one lazily created SoundPool shared via a singleton. Each load method
 * creates the pool on first use with the current maxStreams, loads a sound and stores its pool id
 * in soundIds under a caller-chosen key. The play methods look that key up and play at the music
 * stream's current volume. release drops the pool and all keys, and the next load builds a fresh
 * pool.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

public class SoundPoolManager {
    private static SoundPoolManager instance;

    private SoundPool soundPool;
    private SparseIntArray soundIds = new SparseIntArray();
    private static final int defaultMaxStreams = 4;
    /**
     * Read only when the pool is created, so changing it after the first load has no effect until
     * release.
     */
    private int maxStreams;
    private int lastStreamId;

    private SoundPoolManager() {

    }

    public static SoundPoolManager getInstance() {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                if (instance == null) {
                    instance = new SoundPoolManager();
                }
            }
        }
        // Every call resets maxStreams to 4, overriding any value set through getInstance(int).
        instance.setMaxStreams(defaultMaxStreams);
        return instance;
    }

    /**
     * This is an instance method, so it needs an existing instance to call. It sets maxStreams for
     * the next pool creation.
     */
    public SoundPoolManager getInstance(int maxStreams) {
        if (instance == null) {
            synchronized (SoundPoolManager.class) {
                if (instance == null) {
                    instance = new SoundPoolManager();
                }
            }
        }
        instance.setMaxStreams(maxStreams);
        return instance;
    }

    public void loadResource(Context context, int priority, int resId) {
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        // Here the resource id itself is the key for later play calls.
        int soundId = soundPool.load(context, resId, priority);
        soundIds.put(resId, soundId);
    }

    public void loadFile(Context context, int soundKey, String path) {
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        // soundKey is passed both as the SoundPool load priority and as the key in soundIds.
        int soundId = soundPool.load(path, soundKey);
        soundIds.put(soundKey, soundId);
    }

    public void loadAssetFd(Context context, int soundKey, AssetFileDescriptor afd) {
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        int soundId = soundPool.load(afd, soundKey);
        soundIds.put(soundKey, soundId);
    }

    public void loadFileDescriptor(int soundKey, FileDescriptor fd, long offset, long length) {
        if (soundPool == null) {
            soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        }
        int soundId = soundPool.load(fd, offset, length, soundKey);
        soundIds.put(soundKey, soundId);
    }

    public int playSound(Context context, int soundKey, boolean loop) {
        // A value of -1 asks SoundPool to loop until stopped, and 0 plays the sound once.
        return playWithLoops(context, soundKey, loop ? -1 : 0);
    }

    public int playWithLoops(Context context, int soundKey, int loops) {
        if (soundPool != null) {
            AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the fraction of the music stream's current level: 7 of 15 gives about
            // 0.47, used for both channels.
            float volume = currentVolume / maxVolume;

            // An unloaded key reads as 0 from SparseIntArray, which is not a sound id SoundPool
            // hands out, so play then returns 0. The returned stream id is what stopSound,
            // pauseSound and resumeSound need; the method returns 0 when no pool exists.
            lastStreamId = soundPool.play(soundIds.get(soundKey),
                    volume, volume, 1, loops, 1f);
            return lastStreamId;
        }
        return 0;
    }

    public void stopSound(int streamId) {
        if (soundPool != null) {
            soundPool.stop(streamId);
        }
    }

    public void pauseSound(int streamId) {
        if (soundPool != null) {
            soundPool.pause(streamId);
        }
    }

    public void autoPauseAll() {
        if (soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void resumeSound(int streamId) {
        if (soundPool != null) {
            soundPool.resume(streamId);
        }
    }

    public void autoResumeAll() {
        if (soundPool != null) {
            soundPool.autoResume();
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundIds.clear();
    }

    public void setMaxStreams(int maxStreams) {
        this.maxStreams = maxStreams;
    }
}
