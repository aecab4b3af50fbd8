/*
 * Process-wide audio player for network URLs, reached through a lazily created singleton that
 * shares one static MediaPlayer and one static listener. playUrl rebuilds the player, arms a
 * 20-second load timeout on a Handler and prepares the source. onPrepared cancels the timeout,
 * notifies the listener and starts playback, while completion and timeout both go through stop,
 * which notifies the listener and releases the player. setListener must be called before playback,
 * because stop and onPrepared call the listener without a null check.
 */
package com.hj.kubalib.widget;

import com.hj.dictation.util.Logger;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;


import java.io.IOException;

public class BBSMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public static final String TAG = "BBSMediaPlayer";

	private static MediaListener mMediaListener;

	private static Object mLock = new Object();

	private static BBSMediaPlayer mBBSMediaPlayer;

	private static MediaPlayer mMediaPlayer;

	private final int mLoadTimeOut = 20 * 1000;

	Boolean isLoading = false;

	/**
	 * Bound to the Looper of the thread that first calls getInstance, so that thread needs one;
	 * timeout callbacks run there.
	 */
	Handler mHandler = new Handler();

	public static BBSMediaPlayer getInstance() {
		if (mBBSMediaPlayer == null) {
			synchronized (mLock) {
				if (mBBSMediaPlayer == null) {
					mBBSMediaPlayer = new BBSMediaPlayer();
				}
			}
		}
		return mBBSMediaPlayer;
	}

	/**
	 * 初始化播放器
	 */
	public void InitMediaPlayer() {
		try {
			// Releases any previous player so each playUrl starts from a fresh instance.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化mediaplayer超时时间
	 */
	private void initTimerRunnable() {
		if (runnable != null) {
			mHandler.removeCallbacks(runnable);
		}
		// Cancels any pending timeout first so only one is queued; isLoading lets the runnable
		// tell a load still in progress from one already prepared.
		mHandler.postDelayed(runnable, mLoadTimeOut);
		isLoading = true;
	}

	public static MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public void setListener(MediaListener listener) {
		mMediaListener = listener;
	}

	public void onCompletion(MediaPlayer mp) {
		stop();
	}

	public interface MediaListener {
		void onFinish();

		void onLoadFinish();
	}

	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	public void onPrepared(MediaPlayer mp) {
		removeTimeRunnable();
		mMediaListener.onLoadFinish();
		play();
	}

	/**
	 * 播放网络音频，需要传递进去网络音频的url地址
	 * 
	 * @param url
	 */
	public void playUrl(String url) {
		try {
			InitMediaPlayer();
			initTimerRunnable();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);// 设置数据源
			mMediaPlayer.prepare();// 准备播放
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 播放音频
	 */
	public void play() {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * 停止播放
	 */
	public static void stop() {
		// The listener is called before the player null check, so it also fires when nothing is
		// playing.
		mMediaListener.onFinish();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Cleared so play, pause and getMediaPlayer see no player until the next playUrl.
			mMediaPlayer = null;
		}
	}

	public void removeTimeRunnable() {
		Logger.debug(TAG, "mediaTest removeTimeRunnable");
		isLoading = false;
		if (runnable != null) {
			mHandler.removeCallbacks(runnable);
		}
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			Logger.debug(TAG, "mediaTest runnable");
			// Stops only when no prepare has finished within 20 s, since removeTimeRunnable clears
			// isLoading.
			if (isLoading) {
				stop();
			}
		}
	};

}
