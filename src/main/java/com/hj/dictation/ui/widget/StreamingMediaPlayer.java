/*
 * Plays audio from a local file, or while it downloads over HTTP, keeping a SeekBar and a time
 * label in step and reporting through an ActionListener. playStreamMedia starts a thread that
 * appends the response to a cache .dat file. After each chunk, testMediaBuffer posts to a handler
 * bound to the thread that built the instance. That handler starts a MediaPlayer on a copy of the
 * partial file once enough KB have arrived, and swaps in a longer copy near its end. The player,
 * the latest instance and the repeat range are static and shared. A listener has to be set before
 * playing or streaming.
 */
package com.hj.dictation.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.IOUtils;
import com.hj.dictation.util.LogUtils;
import com.hj.dictation.util.PreferenceUtils;
import com.hj.dictation.util.UIUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * 从网络加载远程音频文件,边下边播
 * 
 * 设置播放位置
 */
public class StreamingMediaPlayer {

	public static final String TAG = "StreamingMediaPlayer";

	/**
	 * Shared by all instances; getMediaPlayer, stop and the instance factory reach it without
	 * needing an instance.
	 */
	private static MediaPlayer mediaPlayer;
	private File downloadingMediaFile;
	private Context context;
	private TextView playTime;
	// 缓冲区设置、如果有网络缓冲完直接默认播放，或者显示最小缓冲区大小
	private static int INTIAL_KB_BUFFER = 120;
	// 存放媒体文件大小的大小，单位为kb
	private int mediaLengthInKb = 0;
	// 已经缓冲的大小
	private int totalKbRead = 0;
	// 已读字节
	private int totalBytesRead = 0;
	// 播放进度更新的间隔，单位为毫秒
	private static final int checkTime = 250;

	/**
	 * Repeat range in milliseconds. -1 in either field means no range, which checkRepeater and
	 * setCurrentPos test for.
	 */
	private static int startMillisecond = -1;
	private static int endMillisecond = -1;

	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ File.separator;

	/**
	 * Latest instance from getStreamingMediaPlayerInstance; each call replaces it.
	 */
	private static StreamingMediaPlayer smp = null;

	//是否需要销毁
	private boolean destory = false;

	/**
	 * Its max is the media length in seconds, so progress values here are whole seconds.
	 */
	private SeekBar seekBar;
	
	private String fileName;//文件名称

	/**
	 * Suffix for each copy handed to a player, so every swap writes a new cache file, e.g.
	 * name0.dat, then name1.dat.
	 */
	private int counter;

	/**
	 * Last copy given to a player during a swap; downloadFromCache exports it.
	 */
	private File bufferedFile;//本地文件
	private ActionListener actionListener;

	private StreamingMediaPlayer(Context ctx, SeekBar sbar, TextView v,
			String fileName) {
		this.counter = 0;
		this.context = ctx;
		this.playTime = v;
		this.seekBar = sbar;
		this.fileName = fileName;
		Log.d(TAG, "init_StreamingMediaPlayer");
	}

	/**
	 * Stops and releases the previous shared player before building the new instance, so two
	 * instances never play through the same static player at once.
	 */
	public static StreamingMediaPlayer getStreamingMediaPlayerInstance(
			Context ctx, SeekBar sbar, TextView v, String fileName) {
		if (smp != null && mediaPlayer != null) {
			smp.mediaPlayer.stop();
			smp.mediaPlayer.release();
			mediaPlayer = null;
		}
		smp = new StreamingMediaPlayer(ctx, sbar, v, fileName);
		return smp;
	}

	/**
	 * Rebinds the views and file name only; the player, download counters and repeat range stay as
	 * they are.
	 */
	public void reinitStreamingMediaPlayer(Context ctx, SeekBar sbar,
			TextView v, String mp3_mp4_Name) {
		this.context = ctx;
		this.playTime = v;
		this.seekBar = sbar;
		this.fileName = mp3_mp4_Name;
		Log.d(TAG, "reinit_StreamingMediaPlayer");

	}

	/**
	 * Copies the progress and time text stored in DictationApplication onto the current views.
	 */
	public void refreshStreamingMediaPlyerUI() {
		seekBar.setProgress(DictationApplication.sCurrentPlayDictationCurrentProgress);
		this.playTime.setText(DictationApplication.sCurrentPlayDictationCurrentTime);
	}

	/**
	 * Runs on the background thread started by playStreamMedia and ends when the file is complete,
	 * the stream stops short, the socket fails or destory is set.
	 */
	private void downloadAudioIncrement(String mediaUrl) throws IOException {
		URL url = new URL(mediaUrl);
		HttpURLConnection httpURLCn = (HttpURLConnection) url.openConnection();
		httpURLCn.setRequestProperty("referer", "www.media-referer.example");
		httpURLCn.setConnectTimeout(10000);
		httpURLCn.setReadTimeout(10000);
		// Length is truncated to whole KB. An unknown length of -1 gives 0, and then cacheComplete
		// can never become true.
		mediaLengthInKb = httpURLCn.getContentLength() / 1024;
		// Media shorter than the threshold lowers it to 10 KB, e.g. a 90 KB file starts playing
		// after 10 KB instead of 120. The field is static, so the lowered value stays for later
		// instances.
		INTIAL_KB_BUFFER = mediaLengthInKb < INTIAL_KB_BUFFER ? 10
				: INTIAL_KB_BUFFER;
		InputStream stream = httpURLCn.getInputStream();

		if (stream != null) {

			// Each download restarts in a fresh name.dat in the cache directory, deleting any
			// earlier one.
			downloadingMediaFile = new File(context.getCacheDir(), fileName
					+ ".dat");
			if (downloadingMediaFile.exists()) {
				downloadingMediaFile.delete();
			}
			// 用以缓冲的数据
			FileOutputStream out = new FileOutputStream(downloadingMediaFile);
			byte[] buf = new byte[16384];

			totalBytesRead = 0;
			// The secondary-progress poller is scheduled only when nothing has yet been counted on
			// this instance.
			if (totalKbRead == 0) {
				updateDownloadSecondaryProgress(); // start
			}
			do {
				try {
					// 如果销毁了 直接返回
					if (destory) {
						return;
					}
					// 读取网络上的字节
					int numRead = stream.read(buf);
					// 读取的字节不够0，且已经存储的字节和媒体的字节不相等
					if (numRead <= 0 && totalKbRead != mediaLengthInKb) {
						// 连接被异常中断
						loge("Break!!numRead=" + numRead + ",totalBytesRead="
								+ totalBytesRead + ",totalKbRead="
								+ totalKbRead);
						// A short read ends the loop without a completion notice, because
						// cacheComplete is still false.
						break;
					} else {
						// 写入文件
						out.write(buf, 0, numRead);
						totalBytesRead += numRead;
						// Whole KB, e.g. 250,000 bytes gives 244. Completion is reached when this
						// equals mediaLengthInKb, which uses the same truncation.
						totalKbRead = totalBytesRead / 1024;
						// Called after every write so the handler thread can start or extend
						// playback from the newer data.
						testMediaBuffer(); // 缓冲进度
					}
					// Throttles the loop to at most one read of up to 16 KB per 100 ms plus the
					// read time.
					Thread.sleep(100);
				} catch (SocketException e) {
					/*
					 * 网络断开时这里会捕获到异常，
					 * 这里只要告诉播放器将缓冲文件付给它
					 */
					transferBufferToMediaPlayer();
					loge("断网了！连接超时！尝试连接");
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (!cacheComplete());
			stream.close();
			out.close();
			// Full length reached: the handler thread swaps in the complete file.
			if (cacheComplete()) {
				fireDataFullyLoaded(); // 通知缓冲完
			}
		} else {
			Log.e(getClass().getName(),
					"Unable to create InputStream for mediaUrl:" + mediaUrl);
		}
	}

	// 检查缓冲进度，在主线程中开始播放或续接缓冲文件
	private void testMediaBuffer() {
		// With a player present and fewer KB than the threshold, playback is paused directly from
		// the download thread.
		if (mediaPlayer != null) {
			if (totalKbRead < INTIAL_KB_BUFFER) {
				pause();
	
			}
		}
		// Runs on the handler's thread. The first time the threshold is met it creates the player;
		// after that it swaps in a longer copy whenever 1000 ms or less of the current copy
		// remains.
		Runnable updater = new Runnable() {
			public void run() {
				if (!destory) {
					if (mediaPlayer == null) {
						if (totalKbRead >= INTIAL_KB_BUFFER) {
							try {
								logi("testMediaBuffer()->可以播放，调用startMediaPlayer()");
								startMediaPlayer();
							} catch (Exception e) {
								Log.e(TAG, "Error copying buffered conent.", e);
							}
						}
					} else if (mediaPlayer.getDuration()
							- mediaPlayer.getCurrentPosition() <= 1000) {
						/*
						 * 缓冲期间网络可能超时，已有一段可以播放的缓冲文件，
						 * 快要播放完时需要重新设置缓冲文件继续播放
						 */
						transferBufferToMediaPlayer();
					}
				}
			}
		};
		handler.post(updater);
	}

	// 开始播放 在后台产生一个缓冲文件 传递给MediaPlay
	private void startMediaPlayer() {
		// Called with no null check, so setActionListener must have been called first.
		actionListener.hiddenTips();
		try {
			// The player reads a copy, so the download thread can keep appending to
			// downloadingMediaFile meanwhile.
			File bufferedFile = new File(context.getCacheDir(), fileName
					+ (counter++) + ".dat");
			moveFile(downloadingMediaFile, bufferedFile);
			Log.e(TAG, "Buffered File path: " + bufferedFile.getAbsolutePath());
			Log.e(TAG, "Buffered File length: " + bufferedFile.length() + "");
			mediaPlayer = createMediaPlayer(bufferedFile);
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			System.out.println("--test--play--12");
			play();
			startPlayProgressUpdater();
		} catch (IOException e) {
			Log.e(TAG, "Error initializing the MediaPlayer.", e);
			return;
		}
	}

	/**
	 * prepare is synchronous, so this blocks until the file is parsed and throws IOException on
	 * unreadable data.
	 */
	private MediaPlayer createMediaPlayer(File mediaFile) throws IOException {
		MediaPlayer mPlayer = new MediaPlayer();
		mPlayer.reset();
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e(TAG, "Error in MediaPlayer: (" + what + ") with extra ("
						+ extra + ")");
				if (mp != null)
					mp.reset();
				// Returning false makes MediaPlayer also call the completion listener after an
				// error.
				return false;
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rewinds the shared player and the bar to the start after each completion.
				pause();
				getMediaPlayer().seekTo(0);
				seekBar.setProgress(0);
				//如果设置了需要保存音频文件，音频不是存于SDKCard，并且缓冲的是完整文件，触发完成播放音频回调
				if (PreferenceUtils.isAutoSaveMedia(context) && actionListener != null && !actionListener.isMediaFromSDCard()) {
					// mediaCompletion fires only when auto-save is on, the media is not from the
					// SD card and the whole file has been downloaded.
					if (cacheComplete()) {
						actionListener.mediaCompletion();
					}
				}
				if (actionListener != null) {
					actionListener.playComplete();
				}
				
			}
		});

		FileInputStream fis = new FileInputStream(mediaFile);
		mPlayer.setDataSource(fis.getFD());
		mPlayer.prepare();
		// Closing after setDataSource is allowed because the player holds its own reference to the
		// descriptor.
		fis.close();

		return mPlayer;
	}

	
	/**
	 * Replaces the current player with one on a fresh copy of the download. The position and
	 * playing state are captured first; then the old player is paused, the new one prepared, the
	 * old one released, and the new one seeked to the saved position. It resumes if it was
	 * playing, or if the seek lands within 1000 ms of the copy's end. Any failure, including a
	 * null player, is only logged.
	 */
	private void transferBufferToMediaPlayer() {
		try {
			logd("transferBufferToMediaPlayer()");
			boolean wasPlaying = mediaPlayer.isPlaying();
			int curPosition = mediaPlayer.getCurrentPosition();
			bufferedFile = new File(context.getCacheDir(), fileName
					+ (counter++) + ".dat");
			bufferedFile.deleteOnExit();
			moveFile(downloadingMediaFile, bufferedFile);
			/* 如果MediaPlayer正在播放的话，先暂停 */
			MediaPlayer oldPlayer = mediaPlayer;
			oldPlayer.pause();

			/* 创建新的MediaPlayer并准备要播放的文件 */
			mediaPlayer = createMediaPlayer(bufferedFile);
			oldPlayer.release();
			/* 跳动到之前暂停处 */
			mediaPlayer.seekTo(curPosition);
			/* 获取单曲剩余多少时间 */
			int mPlayerRemaining = mediaPlayer.getDuration()
					- mediaPlayer.getCurrentPosition();
			/* 是否已接近缓冲文件末尾 */
			boolean atEndOfFile = mPlayerRemaining <= 1000;
			if (wasPlaying || atEndOfFile) {
				System.out.println("--test--play--14");
				play();
			}
		} catch (Exception e) {
			Log.e(TAG, "Error updating to newly loaded content." + e.toString(),e);
		}
	}
	// 每隔500毫秒更新一次二次进度条，直到缓冲完成

	private void updateDownloadSecondaryProgress() {

		// Reposts itself every 500 ms until cacheComplete or destory. The secondary progress
		// scales totalKbRead/mediaLengthInKb to the bar max, e.g. 300 of 1200 KB on a 240 s bar
		// gives 60. With mediaLengthInKb at 0 nothing is drawn, and it keeps reposting until
		// destory is set.
		Runnable updater = new Runnable() {
			public void run() {
				if (!destory) {
					if (mediaLengthInKb != 0) {
						float loadProgress = ((float) totalKbRead)/ mediaLengthInKb;
						seekBar.setSecondaryProgress((int) (seekBar.getMax()*loadProgress));
						logi("updateDownloadSecondaryProgress\uff0ctotalKbRead="+ totalKbRead + ",mediaLengthInKb="+ mediaLengthInKb);
					}
					if (!cacheComplete()) {
						updateDownloadSecondaryProgress();// 递归调用，直到缓冲完成
					}
				}
			}
		};
		// 延时500毫秒调用
		handler.postDelayed(updater, 500);
	}

	// 通知下载完成
	private void fireDataFullyLoaded() {

		// Swaps in the complete copy and then deletes the download file, leaving bufferedFile as
		// the full copy that downloadFromCache exports.
		Runnable updater = new Runnable() { // 下载完成的工作
			public void run() {
				if (!destory) {
					transferBufferToMediaPlayer();
					downloadingMediaFile.delete();// 缓冲数据使用一次后就删除
				}
			}
		};
		handler.post(updater);
	}

	/** 更新播放进度、时间并检测复读，然后定时再次调用 */
	
	public void startPlayProgressUpdater() {
		// One pass of the 250 ms progress loop: it sets the bar to whole seconds (e.g. 83,400 ms
		// gives 83), updates the label, applies the repeat range, then schedules the next pass. An
		// exception in an earlier step skips updateSeekBar and so ends the loop.
		try {
			float progress = (((float) mediaPlayer.getCurrentPosition() / 1000));
			// 播放时候最大值和进度条最大值相等 1：1
			if (!seekBar.isPressed()) {
				seekBar.setProgress((int) progress);
			}
			
			updateTime();
			checkRepeater();
			updateSeekBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats as m:ss with minutes unbounded, e.g. 125,000 ms gives 2:05 and 3,725,000 ms gives
	 * 62:05.
	 */
	private void updateTime() {
		int pos = mediaPlayer.getCurrentPosition();
		int min = ((pos / 1000) / 60);
		int sec = ((pos / 1000) % 60);
		if (sec < 10) {
			this.playTime.setText(min + ":0" + sec);
		} else {
			this.playTime.setText(min + ":" + sec);
		}
		
	}

	/**
	 * Each pass posts exactly one successor, so every separate call to startPlayProgressUpdater
	 * starts another parallel loop.
	 */
	private void updateSeekBar() {
		// The updater that will run on the main thread:
		Runnable notification = new Runnable() {
			public void run() {
				if (!destory) {
					startPlayProgressUpdater();
				}
			}
		};
		// The handler for the main thread:
		handler.postDelayed(notification, checkTime); // 过一段时间(250毫秒)给主线程发一个通知
	}

	/**
	 * The handler for the main thread:
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	
	/**
	 * 移动文件
	 * @param oldLocation
	 * @param newLocation
	 * @throws IOException
	 */
	private void moveFile(File oldLocation, File newLocation)
			throws IOException {

		// Copies oldLocation into newLocation, truncating the target, and leaves the source in
		// place so the download thread can keep writing to it. A missing source throws before any
		// stream is opened.
		if (!oldLocation.exists()) {
			throw new IOException("Old location does not exist when transferring "
					+ oldLocation.getPath() + " to " + newLocation.getPath());
		}

		BufferedInputStream reader = new BufferedInputStream(
				new FileInputStream(oldLocation));
		BufferedOutputStream writer = new BufferedOutputStream(
				new FileOutputStream(newLocation, false));
		try {
			byte[] buff = new byte[8192];
			int numChars;
			while ((numChars = reader.read(buff, 0, buff.length)) != -1) {
				writer.write(buff, 0, numChars);
			}
		} catch (IOException e) {
			throw new IOException("IOException when transferring "
					+ oldLocation.getPath() + " to " + newLocation.getPath());
		} finally {
			if (reader != null) {
				try {
					writer.close();
					reader.close();
				} catch (IOException e) {
					Log.e(TAG,
							"Error closing files when transferring "
									+ oldLocation.getPath() + " to "
									+ newLocation.getPath());
				}
			}
		}
	}

	/**
	 * 复读检测
	 */
	private void checkRepeater() {
		// Both bounds must be set, and only the end bound is tested, so a position before the
		// start plays on normally.
		if (startMillisecond != -1 && endMillisecond != -1) {
			// Once the position reaches the end of the repeat range, the player jumps back to the
			// range start; a playing player plays on from there.
			if (mediaPlayer.getCurrentPosition() >= endMillisecond) {
				logi("需要复读");
				if (!mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.seekTo(startMillisecond);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} else {
					mediaPlayer.seekTo(startMillisecond);
					mediaPlayer.start();
				}
			}
		}
	}

	/**
	 * True only once some data has arrived and the KB count equals the announced length; with an
	 * unknown length (0 KB) it stays false.
	 */
	private boolean cacheComplete() {
		return (totalKbRead == mediaLengthInKb && totalKbRead > 0);
	}

	private void logi(String info) {
		LogUtils.i(TAG, info);
	}

	private void logd(String info) {
		LogUtils.d(TAG, info);
	}

	private void loge(String info) {
		LogUtils.e(TAG, info);
	}
	
	/**
	 * 播放本地的音频文件
	 * @param IsGoon 若是继续播放他文件，则值设置为true，反之则为false
	 */
	public void playLocalMedia(File mediaFile, boolean IsGoon) {
		// Set before the file check, so the early return for a missing file leaves isLoading true.
		DictationApplication.isLoading = true;// 设置准备加载工作
		if (mediaFile == null || !mediaFile.exists()) {
			LogUtils.e(TAG, "文件null或不存在");
			return;
		} else {
			boolean bisPlaying = false;
			int currMillisecond = 0;
			try {
				// 继续模式下释放旧的播放器，重新创建
				if (IsGoon && mediaPlayer != null) {
					/**
					 * 用于记录之前播放到的位置和状态
					 */
					bisPlaying = getMediaPlayer().isPlaying();
					currMillisecond = getMediaPlayer().getCurrentPosition();
					// In continue mode the position and playing state are saved before the old
					// player is released. If createMediaPlayer then throws, mediaPlayer stays null
					// and the block below is skipped.
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
				}
				mediaPlayer = createMediaPlayer(mediaFile);
				destory = false;
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mediaPlayer != null) {
				/* 设置seekBar的最大值 */
				seekBar.setMax(mediaPlayer.getDuration() / 1000);// 设置SeekBar的max值，获得总的时长
				logd("本地MP3设置seekBar的Max值为："+ seekBar.getMax() + ",mediaPlayer.getDuration()="+ mediaPlayer.getDuration());
				 /* 继续操作，调入之前播放位置 */
				mediaPlayer.seekTo(currMillisecond);
				
				//真正开始播放
				if (bisPlaying || !IsGoon) {
					System.out.println("--test--play--11");
					play();
				}
				// Seeks again after play so continue mode resumes at the saved point, e.g. 42,000
				// ms puts the bar at 42 on its next pass.
				if (currMillisecond != 0) {
					mediaPlayer.seekTo(currMillisecond);
				}
				startPlayProgressUpdater();
				// 解析完成工作
				DictationApplication.isLoading=false;
			}
		}
	}

	/**
	 * 加载两个进度 1缓冲条 一播放条
	 * 
	 * @param mediaUrl
	 * @throws IOException
	 */

	public void playStreamMedia(final String mediaUrl,int mediaLengthInSeconds) throws IOException {
		/**
		 * 用户退出后，后台线程通过destory变量判断是否需要停止
		 **/
		actionListener.showTips();
		// The bar max below is the caller's length in seconds, which the progress loop matches
		// with whole-second positions.
		DictationApplication.isLoading = true;
		// 加载中工作
		seekBar.setMax(mediaLengthInSeconds);
		// Network I/O runs on a new thread. An IOException from the download is only logged, and
		// the tips shown above are hidden only once startMediaPlayer runs.
		Runnable r = new Runnable() {
			public void run() {
				if (!destory) {
					try {
						downloadAudioIncrement(mediaUrl);
					} catch (IOException e) {
						Log.e(TAG,
								"Unable to initialize the MediaPlayerper byte for fileUrl="
										+ mediaUrl, e);
						return;
					}
				}
			}
		};
		new Thread(r).start(); // 必须开启线程
	}

	public static MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public static StreamingMediaPlayer getStreamingMediaPlayer() {
		return smp;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Also called from the download thread through testMediaBuffer, so mediaPause can run off
		// the handler's thread.
		if (getMediaPlayer() != null) {
			getMediaPlayer().pause();
			actionListener.mediaPause();
		}
	}

	public void play() {
		destory = false;
		if (getMediaPlayer() != null) {
			System.out.println("--test-play-");
			getMediaPlayer().start();
			actionListener.mediaStart();
			// A STATUS of "disabled" becomes "no_flag" once playback starts.
			if(DictationDetailActivity.STATUS.equals("disabled")){
				DictationDetailActivity.STATUS = "no_flag";
			}
		}
		// isLoading is cleared even when there is no player to start.
		DictationApplication.isLoading = false;
	}

	/**
	 * 停止并释放播放器，清除复读区间
	 */
	public static void stop() {
		// Static, so it releases the shared player for every instance and clears the repeat range.
		// The SeekBar and label are left as they are.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		startMillisecond = -1;
		endMillisecond = -1;
	}

	/**
	 * 在seekBar拖动之后通过startMillisecond的值来设定播放的位置
	 * 
	 * @param ms
	 */
	public void setStartMillisecond(float ms) {
		// ms is a fraction of the bar, e.g. 0.25 on a bar max of 200 s gives 50,000 ms.
		startMillisecond = (int) (seekBar.getMax() * ms * 1000);
		logd("开始时间" + startMillisecond);
	}

	/**
	 * 在seekBar拖动之后通过endMillisecond的值来设定播放的位置
	 * 
	 * @param ms
	 */
	public void setEndMillisecond(float ms) {
		// Same scaling as the start bound, e.g. 0.5 on a bar max of 200 s gives 100,000 ms.
		endMillisecond = (int) (seekBar.getMax() * ms * 1000);
		logd("结束时间" + endMillisecond);
	}

	/**
	 * 设置当前播放位置
	 */
	public void setCurrentPos(int progress) {
		// progress is in seconds. With a repeat range set, only targets strictly inside it are
		// applied, e.g. a range of 50,000 to 100,000 ms accepts 60 s but ignores 50 s and 120 s.
		int setCurrentMillisecond = progress * 1000;
		if (mediaPlayer != null) {
			// 没有设置标志位或者没超过标志位
			if (startMillisecond == -1
					|| endMillisecond == -1
					|| (setCurrentMillisecond > startMillisecond && setCurrentMillisecond < endMillisecond)) {
				mediaPlayer.seekTo(progress * 1000); // 转换成毫秒
			}
		}
	}

	/**
	 * 清除复读区间
	 */
	public void clearFlag() {
		startMillisecond = -1;
		endMillisecond = -1;
	}

	/**
	 * 下载音频文件
	 */
	public void downloadAudio(String name, String code, boolean showToast) {
		// With the full file buffered it is exported from the cache; otherwise the listener is
		// asked to download it.
		if (cacheComplete()) {
			downloadFromCache(name, code, showToast);
		} else {
			actionListener.downloadMedia();
		}
	}

	public void downloadFromCache(String name, String code, boolean showToast) {
		InputStream is;
		try {
			// Exports bufferedFile to storage, broadcasts completion, then continues playback from
			// the exported file at the same position and playing state. If bufferedFile is
			// missing, nothing happens.
			if (bufferedFile != null && bufferedFile.exists()) {
				is = new FileInputStream(bufferedFile);
				File mediaFile;
				mediaFile = IOUtils.write2SDFromInput("mediaRes", name, is);
				is.close();
				if (showToast) {
					UIUtils.showToastShort(context, "下载完毕");
				}
				CommunicationUtils.sendDownloadCompleteBroadcast(context,
						0, code, showToast);
				System.out.println("--test--downloadFromCache--11");
				playLocalMedia(mediaFile, true);
				
			}
		} catch (FileNotFoundException e1) {
			loge(e1.toString());
			e1.printStackTrace();
		} catch (IOException e) {
			loge(e.toString());
		}
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * showTips is called when streaming starts and hiddenTips when the first player starts;
	 * mediaStart and mediaPause follow each play and pause on an existing player.
	 */
	public interface ActionListener {

		/**
		 * 音频播放完成
		 */
		public void playComplete();

		/**
		 * 需要下载媒体文件
		 */
		public void downloadMedia();// 没有下载到本地调用下载工作

		/**
		 * 开启自动保存、媒体文件不在SDCard且已完整缓冲时，播放完成会回调此功能
		 */
		public void mediaCompletion();

		/**
		 * 是否在SDKCard,如果不在触发：音频播放完成会调用mediaCompletion()事件
		 */
		public boolean isMediaFromSDCard();

		public void showTips();
		
		public void hiddenTips();
		
		
		public void mediaStart();
		
		public void mediaPause(); 
	}
}
