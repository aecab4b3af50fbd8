/*
 * Plays one audio source at a time through a single shared MediaPlayer on the music stream.
 * Callers get the lazily created instance, set the prepare and stop callbacks, and then call
 * loadSource, which rebuilds the player, sets the path and prepares it. onPrepared runs the
 * prepare callback and then starts playback. Completion calls stop. The player and stop callback
 * are static, so every caller shares them.
 */
package com.hj.dictation.ui.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import java.io.IOException;

public class AudioPlayer implements OnBufferingUpdateListener,OnCompletionListener,OnPreparedListener {
	
	private static AudioPlayer instance;
	private static Object lock = new Object();
	
	private static MediaPlayer player;
	private static StopCallback stopCallback;
	private PrepareCallback prepareCallback;

	/**
	 * Double-checked creation: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static AudioPlayer getInstance(){
		if(instance==null){
			synchronized (lock) {
				if(instance==null){
					instance = new AudioPlayer();
				}
			}
		}
		return instance;
	}

	/**
	 * Releases any earlier player before building a new one, so reloading does not leave the old
	 * player's resources held. Setup exceptions are swallowed.
	 */
	public void initPlayer(){
		try {
			if(player!=null){
				player.release();
			}
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e) {}
	}
	public static MediaPlayer getPlayer(){
		return player;
	}

	public interface StopCallback {
		void onStopped();
	}
	public void setStopCallback(StopCallback callback){
		stopCallback=callback;
	}
	
	public interface PrepareCallback {
		void onPrepared();
	}
	public void setPrepareCallback(PrepareCallback callback){
		prepareCallback=callback;
	}
	
	public void loadSource(String pathString){
		try {
			initPlayer();
			player.reset();
			player.setDataSource(pathString);
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void start(){
		if(player!=null&&!player.isPlaying()){
			player.start();
		}
	}
	public void pause(){
		if(player!=null&&player.isPlaying()){
			player.pause();
		}
	}
	/**
	 * The stop callback runs first; only then is the shared player stopped, released and cleared,
	 * so later calls see a null player.
	 */
	public static void stop(){
		stopCallback.onStopped();
		if(player!=null){
			player.stop();
			player.release();
			player=null;
		}
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
	}
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		prepareCallback.onPrepared();
		start();
	}

}
