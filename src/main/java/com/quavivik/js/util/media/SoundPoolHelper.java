/*
 * Keeps short sounds in one lazily created SoundPool on the music stream. Each caller index maps
 * to the sound id that load returns, and play looks sounds up by that index. The pool is built by
 * the first addSound with whatever mMaxStream holds at that moment, and release discards both the
 * pool and the index map.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.FileDescriptor;

public class SoundPoolHelper {

    /**
     * Key is the caller's index, value is the sound id returned by SoundPool.load; the same index
     * also serves as the load priority.
     */
    private SparseIntArray mSoundMap;
    private SoundPool mSoundPool;

    /**
     * Stream id of the last play call; 0 when SoundPool.play fails.
     */
    private int mCurrentStreamId;

    private static final int MAX_STREAM_DEFAULT = 4;
    private int mMaxStream;
    private static SoundPoolHelper mInstance;

    private SoundPoolHelper() {
        mSoundMap = new SparseIntArray();
    }

    public static SoundPoolHelper instance() {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        // Each call resets the limit to 4, but this only matters before the pool exists; an
        // existing pool keeps its stream count until release.
        mInstance.setMaxStream(MAX_STREAM_DEFAULT);
        return mInstance;
    }

    public static SoundPoolHelper instance(int maxStream) {
        if (mInstance == null) {
            synchronized (SoundPoolHelper.class) {
                if (mInstance == null) {
                    mInstance = new SoundPoolHelper();
                }
            }
        }
        mInstance.setMaxStream(maxStream);
        return mInstance;
    }

    /**
     * add sound to SoundPool
     *
     * @param context   context
     * @param index     index of sound
     * @param soundPath sound resource id
     */
    public void addSound(Context context, int index, int soundPath) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        // Re-adding an index overwrites its entry, so the index then plays the new sound.
        mSoundMap.put(index, mSoundPool.load(context, soundPath, index));
    }

    public void addSound(Context context, int index, String packageName) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(packageName, index));
    }

    public void addSound(Context context, int index, AssetFileDescriptor afd) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(afd, index));
    }

    public void addSound(int index, FileDescriptor fd, long offset, long length) {
        if (mSoundPool == null) {
            mSoundPool = new SoundPool(mMaxStream, AudioManager.STREAM_MUSIC, 0);
        }
        mSoundMap.put(index, mSoundPool.load(fd, offset, length, index));
    }

    public void play(Context context, int soundId, boolean loop) {
        // true maps to -1, which SoundPool loops forever; false maps to 0, which plays once.
        play(context, soundId, loop ? -1 : 0);
    }

    public void play(Context context, int soundId, int loop) {
        if (mSoundPool != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            float volumeCur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            float volumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Scales to the current music volume, for example 7 of 15 gives about 0.47 on both
            // channels.
            float volume = volumeCur / volumeMax;
            // An unknown index reads 0 from the SparseIntArray, which is not a valid sound id, so
            // nothing plays.
            mCurrentStreamId = mSoundPool.play(mSoundMap.get(soundId), volume, volume, 1, loop, 1F);
        }
    }

    public void stop(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.stop(streamId);
        }
    }

    public void pause(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.pause(streamId);
        }
    }

    public void autoPause() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
        }
    }

    public void resume(int streamId) {
        if (mSoundPool != null) {
            mSoundPool.resume(streamId);
        }
    }

    public void autoResume() {
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
    }

    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        // Clears the map, so sounds must be added again; the next addSound builds a new pool using
        // the current mMaxStream.
        mSoundMap.clear();
    }

    public void setMaxStream(int maxStream) {
        this.mMaxStream = maxStream;
    }

}
