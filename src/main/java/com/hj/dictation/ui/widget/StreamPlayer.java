/*
 * Streams an audio file over HTTP into a buffer file while playing what has arrived, and also
 * plays local files. startDownload runs downloadToBuffer on a background thread, which appends to
 * the buffer and posts a BufferChecker after each read. Playback starts from a numbered copy of
 * the buffer once enough kilobytes exist, and reloadBuffer swaps in a newer copy near its end. The
 * MediaPlayer, repeat bounds and instance are static, so create releases the previous player and
 * all instances share one player. Progress, seek bar and time text are refreshed by self-reposting
 * handler tasks gated by aborted.
 */
package com.hj.dictation.ui.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hj.dictation.DictationApplication;
import com.hj.dictation.ui.phone.DictationDetailActivity;
import com.hj.dictation.util.CommunicationUtils;
import com.hj.dictation.util.FileUtil;
import com.hj.dictation.util.Logger;
import com.hj.dictation.util.UiUtils;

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

public class StreamPlayer {
     public static final String TAG = "StreamingMediaPlayer";
 	// Create a handler with methods that execute on the main thread in order
 		// to
 		// manipulate the playback progress view.
 		private final Handler handler = new MediaHandler(this);

 		/** 刷新进度的时间 */
 		private static final int updateIntervalMs = 250;
 		/**
 		 * Kilobytes needed before playback starts. It is static, so when downloadToBuffer lowers
 		 * it to 10 for a short file, the lower value stays for later downloads.
 		 */
 		static int startThresholdKb = 120;
 		/**
 		 * Repeat bounds in milliseconds; -1 in either one means no repeat section.
 		 */
 		private static int repeatStartMs = -1;
 		private static int repeatEndMs = -1;

 		public interface PlayerCallback {
 			void onPlaying();
 			void onPaused();
 			void onNotCached();
 			/** buffer正在下载时 */
 			void onBuffering();
 			/** 缓冲足够，开始播放时 */
 			void onBufferReady();
 			void playNext();
 			boolean hasNext();
 			void onPlayComplete();
 		}

 		public void setListener(PlayerCallback listener) {
 			this.listener = listener;
 		}
 		
 		public static String cacheDirectory = Environment.getExternalStorageDirectory() + File.separator;
 		static MediaPlayer mediaPlayer;
 		private static StreamPlayer instance = null;
 		PlayerCallback listener;

 		/**
 		 * 语音文件总大小(KB)，这里所谓的语音文件大小，指的是HTTP中Content Length字段的大小，也就
 		 * 是从流中读取的字节数。
 		 */
 		int mediaLengthKb = 0;
 		/** 表示已经从StreamIn流中下载的数据的总量 */
 		int bufferedKb = 0;
 		/** 此次下载总共读取的字节数 */
 		private int bytesRead = 0;
 		/**
 		 * Every posted task and the download loop check this before working; resumePlayback and
 		 * playFile reset it to false.
 		 */
 		boolean aborted = false;
 		/**
 		 * Incremented for each snapshot copy so every new player reads its own file, for example
 		 * song0.dat and song1.dat, while the download keeps writing song.dat.
 		 */
 		private int fileCounter = 0;
 		/**
 		 * Target of the download; players are only ever given copies of it, never this file.
 		 */
 		File bufferFile;
 		/**
 		 * Latest snapshot given to a player by reloadBuffer; saveDownload copies it to storage.
 		 */
 		private File cacheFile;
 		private String fileName;
 		private TextView timeView;
 		Context context;
 		SeekBar seekBar;

 		private StreamPlayer(Context context, SeekBar seekbar, TextView timeView, String filename) {
 			this.context = context;
 			this.timeView = timeView;
 			this.seekBar = seekbar;
 			this.fileName = filename;
 			Log.d(TAG, "init_StreamingMediaPlayer");
 		}
 		
 		/**
 		 * Stops and releases the static player left by any earlier instance before replacing the
 		 * instance, so the new instance starts with no player.
 		 */
 		public static StreamPlayer create(Context context, SeekBar seekbar,
 				TextView timeView, String filename) {
 			StreamPlayer previousInstance = instance;
 			if(previousInstance!=null){
 				if(mediaPlayer!=null){
 					instance.mediaPlayer.stop();
 					previousInstance.mediaPlayer.release();
 					mediaPlayer = null;
 				}
 			}
 			instance = new StreamPlayer(context, seekbar, timeView, filename);
 			return instance;
 		}

 		/**
 		 * Rebinds the views on the existing instance. Only a changed file name resets the buffered
 		 * and total sizes and drops the snapshot, so reinitializing with the same file keeps the
 		 * download state.
 		 */
 		public void reinitialize(Context context, SeekBar seekbar,
 				TextView timeView, String filename) {
 			this.context = context;
 			this.timeView = timeView;
 			this.seekBar = seekbar;
 			if (!filename.equals(this.fileName)) {
 				this.bufferedKb = this.mediaLengthKb = 0;
 				this.cacheFile = null;
 			}
 			this.fileName = filename;
 			Log.d(TAG, "reinit_StreamingMediaPlayer");
 		}
 		/**从应用中保存的状态恢复进度条和时间显示*/
 		public void syncUi(){
 			seekBar.setProgress(DictationApplication.playCount);
 			timeView.setText(DictationApplication.endTime);
 		}

 		/**
 		 * Runs on the download thread. The total comes from the HTTP Content-Length in kilobytes,
 		 * for example 245,760 bytes gives 240 KB, and an unknown length of -1 gives 0. A total
 		 * below the start threshold lowers the threshold to 10 KB so short clips can start.
 		 */
 		void downloadToBuffer(String url) throws IOException {
 			URL mediaUrl = null;
 			HttpURLConnection httpConn = null;

 			mediaUrl = new URL(url);
 			httpConn = (HttpURLConnection) mediaUrl.openConnection();
 			httpConn.setRequestProperty("referer", "www.quavivik.com");
 			httpConn.setConnectTimeout(1000 * 10);
 			httpConn.setReadTimeout(1000 * 10);
 			mediaLengthKb = httpConn.getContentLength() / 1024;
 			if(mediaLengthKb<startThresholdKb){
 				startThresholdKb = 10;
 			}
 			InputStream stream = httpConn.getInputStream();
 			if (stream != null) {
 				// The buffer file is recreated for each download, so earlier partial data is
 				// discarded.
 				this.bufferFile = new File(context.getCacheDir(), fileName + ".dat");

 				// 如果文件已存在，先删除
 				if (this.bufferFile.exists()) {
 					this.bufferFile.delete();
 				}

 				FileOutputStream out = new FileOutputStream(this.bufferFile);

 				byte[] buf = new byte[16384];
 				this.bytesRead = 0;
 				
 				// Starts the 500 ms download-progress loop only when nothing has been counted yet:
 				// on a first download, or after reinitialize reset the size.
 				if (bufferedKb == 0) {
 					// 更新seekbar
 					scheduleDownloadProgress();
 				}

 				// 此处为核心，首先通过死循环在后台下载语音文件，并且动态保存到上面创建的临时文件中。
 				do {
 					try {
 						if (this.aborted) {
 							return;
 						}
 						int numread = stream.read(buf);
 						if (numread <= 0 && bufferedKb != mediaLengthKb) {
 							// 这种情况是流已经结束了，但是文件还没有下载完整。
 							logWarning("Break!!numRead="
 									+ numread
 									+ ",totalBytesRead="
 									+ this.bytesRead
 									+ ",totalKbRead="
 									+ this.bufferedKb);
 							break;
 						} else {// 如果下载中，则持续存入到文件中
 							out.write(buf, 0, numread);
 							this.bytesRead += numread;
 							// Whole kilobytes truncated from the byte count, for example 123,000
 							// bytes gives 120 KB; this value is compared with the total to decide
 							// completion.
 							bufferedKb = this.bytesRead / 1024;
 							// 检测对应buffer已收集到足够的数据并进行处理
 							checkBuffer();
 						}
 						// A 100 ms pause between reads limits how often buffer checks are posted
 						// to the handler.
 						Thread.sleep(100);
 					} catch (SocketException ex) {// 断网的情况下会捕获到这个异常
 						// On a dropped connection, a fresh snapshot is swapped in so playback
 						// keeps what has arrived. The loop then stops, leaving the file incomplete.
 						reloadBuffer();
 						logWarning("断网了！连接超时！尝试连接");
 						break;
 					} catch (InterruptedException e) {
 						e.printStackTrace();
 					}
 				} while (!isDownloadComplete());
 				stream.close();
 				out.close();
 				// A complete download hands off to finishBuffering for a final full reload; a
 				// partial one leaves playback on its last snapshot.
 				if (isDownloadComplete()) {
 					this.finishBuffering();
 				}
 			} else {
 				Log.e(this.getClass().getName(),
 						"Unable to create InputStream for mediaUrl:" + url);
 			}
 		}

 		/**
 		 * Pauses a running player while the buffer is under the start threshold. It then posts a
 		 * BufferChecker so the start-or-reload decision runs on the handler thread, not the
 		 * download thread.
 		 */
 		private void checkBuffer() {
 			if (mediaPlayer != null) {
 				// 如果mediaPlayer不为空才进行暂停
 				if (bufferedKb < startThresholdKb) {
 					this.pausePlayback();
 				}
 			}
 			handler.post(new BufferChecker(this));
 		}

/**缓冲足够时开始播放*/
 		final void startPlaybackFromBuffer() {
 			// Called by BufferChecker when no player exists yet. It copies the growing buffer to a
 			// new numbered snapshot, builds a prepared player on it, and starts playback and the
 			// progress loop. The snapshot holds only what has arrived, so the player's duration
 			// covers just that part.
 			listener.onBufferReady();
 			try {
 				File bufferedFile = new File(context.getCacheDir(), fileName + (this.fileCounter++) + ".dat");
 				this.copyFile(this.bufferFile, bufferedFile);

 				Log.e(TAG, "Buffered File path: " + bufferedFile.getAbsolutePath());
 				Log.e(TAG, "Buffered File length: " + bufferedFile.length()+"");

 				mediaPlayer = this.createPlayer(bufferedFile);
 				
 				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
 				System.out.println("--test--play--12");
 				this.resumePlayback();

 				updateProgress();
 			} catch (IOException ex) {
 				Log.e(TAG, "Error initializing the MediaPlayer.", ex);
 				return;
 			}
 		}
		/**
		 * Each player gets its own error and completion listeners and is prepared synchronously
		 * from the file descriptor, so callers can seek and start as soon as it returns. Closing
		 * the stream after setDataSource is allowed because the player has taken the descriptor.
		 */
		private MediaPlayer createPlayer(File bufferedFile) throws IOException {
			MediaPlayer mp = new MediaPlayer();

 			mp.reset();
 			// Handle errors.
 			mp.setOnErrorListener(new MediaErrorListener(this));

 			// Handle completion.
 			mp.setOnCompletionListener(new CompletionListener(this));

 			FileInputStream fis = new FileInputStream(bufferedFile);
 			mp.setDataSource(fis.getFD());
 			mp.prepare();
 			fis.close();
			return mp;
		}
 		/**这里的逻辑和startPlaybackFromBuffer()方法大同小异*/
 		final void reloadBuffer() {
             try {
                     logVerbose("transferBufferToMediaPlayer()");
                     // Playing state and position are read from the old player first, so the new
                     // player can continue from the same point after the swap.
                     boolean wasPlaying = mediaPlayer.isPlaying();
                     int curPosition = mediaPlayer.getCurrentPosition();
                     
                 cacheFile = new File(context.getCacheDir(), fileName+(this.fileCounter++)+".dat");
                 cacheFile.deleteOnExit();
                 copyFile(this.bufferFile, this.cacheFile);

                     // The old player is released only after the new one is prepared, so a failed
                     // copy or prepare leaves the old player set, though paused.
                     mediaPlayer.pause();
                     MediaPlayer oldPlayer = mediaPlayer;

                     //重新创建一个mediaPlayer实例
                     mediaPlayer = createPlayer(cacheFile);
                     oldPlayer.release();

                     mediaPlayer.seekTo(curPosition);

                     // Also resumes when the new snapshot ends within one second of the restored
                     // position. For example, a duration of 30,000 ms and a position of 29,200 ms
                     // leave 800 ms, so a player that stopped at the old snapshot's end carries
                     // on.
                     boolean atEndOfFile = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 1000;
                     if (wasPlaying || atEndOfFile) {
                             System.out.println("--test--play--14");
							resumePlayback();
                     }
             } catch (Exception e) {
                     Log.e(TAG, "Error updating to newly loaded content."+e.toString(), e);
             }
     }

/**延迟500ms更新下载进度条*/

 		final void scheduleDownloadProgress() {
 			// Each DownloadProgressTask calls this again while the download is incomplete, making
 			// a 500 ms loop.
 			handler.postDelayed(new DownloadProgressTask(this), 500);
 		}

 		private void finishBuffering() {
 			handler.post(new FinishBufferTask(this));
 		}

 		/**
 		 * Progress is written in whole seconds, matching the seek bar max. The bar is left alone
 		 * while the user presses it. Each call schedules the next one, so the loop runs every 250
 		 * ms until it is aborted or an exception, such as from a null player, skips the
 		 * rescheduling.
 		 */
 		public void updateProgress() {
 			try {
 	 			float playSeconds = mediaPlayer
 	 					.getCurrentPosition() / 1000.0f;
 	 			if (!this.seekBar.isPressed()) {
 	 				this.seekBar.setProgress((int) (playSeconds));
 	 			}
 	 			updateTimeText();
 	 			handleRepeatSection();
 	 			scheduleProgressUpdate();
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}
		/**
		 * Formats milliseconds as minutes and zero-padded seconds, for example 125,000 ms gives
		 * 2:05.
		 */
		private void updateTimeText() {
			int position = mediaPlayer.getCurrentPosition();
 			int minPosition = position / 1000 / 60;
 			int secondPosition = position / 1000 % 60;
 			if(secondPosition<10){
 				timeView.setText(minPosition + ":0" + secondPosition);
 			}else{
 				timeView.setText(minPosition + ":" + secondPosition);
 			}
		}
 		private void scheduleProgressUpdate() {
 			handler.postDelayed(new ProgressTask(this), updateIntervalMs);
 		}

 		/**
 		 * Overwrites the destination with a full copy. A missing source throws, and
 		 * startPlaybackFromBuffer and reloadBuffer catch it.
 		 */
 		private void copyFile(File oldLocation, File newLocation) throws IOException {
 			if (oldLocation.exists()) {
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
 				} catch (IOException ex) {
 					throw new IOException("IOException when transferring "
 							+ oldLocation.getPath() + " to "
 							+ newLocation.getPath());
 				} finally {
 					if (reader != null) {
 						try {
 							writer.close();
 							reader.close();
 						} catch (IOException ex) {
 							Log.e(TAG, "Error closing files when transferring "
 									+ oldLocation.getPath() + " to "
 									+ newLocation.getPath());
 						}
 					}
 				}
 			} else {
 				throw new IOException("Old location does not exist when transferring "
 						+ oldLocation.getPath() + " to " + newLocation.getPath());
 			}
 		}
 		
 		/**循环播放需要的*/
 		private void handleRepeatSection() {
             // Once playback reaches the repeat end, the player jumps back to the repeat start; a
             // playing player plays on from there.
             if(repeatStartMs!=-1&&repeatEndMs!=-1&&(mediaPlayer.getCurrentPosition()>=repeatEndMs)){
                     logInfo("需要复读");
                     // A paused player is only moved back to the repeat start and stays paused.
                     if(!mediaPlayer.isPlaying()){
                             try {
                                     mediaPlayer.seekTo(repeatStartMs);
                             } catch (IllegalStateException e) {
                                     e.printStackTrace();
                             }
                     }else{
                             mediaPlayer.seekTo(repeatStartMs);
                             mediaPlayer.start();
                     }
             }
     }

 		/** Returns true if the entire file has been downloaded. */
 		final boolean isDownloadComplete() {
 			// Requires a non-zero size, so a 0 KB total from an unknown length never counts as
 			// complete.
 			return this.bufferedKb == this.mediaLengthKb&&bufferedKb>0;
 		}

 		void logInfo(String msg) {
 			Logger.info(TAG, msg);
 		}
 		private void logVerbose(String msg){
 			Logger.verbose(TAG, msg);
 		}

 		private void logWarning(String msg) {
 			Logger.debug(TAG, msg);
 		}
 		
         /**
          * 播放本地缓存
          */
 		public void playFile(File f,boolean cache) {
 			DictationApplication.isDebug=true;
 			if (f == null || !f.exists()){
 				Logger.debug(TAG, "文件null或不存在");
 				return;
 			}
 			
 			// With cache true, the file replaces a streamed copy: position and playing state carry
 			// over, and playback resumes only if it was playing. With cache false, it starts from
 			// zero and plays.
 			boolean wasPlaying = false;
 			int curPosition = 0;
 			try {
 				if(mediaPlayer!=null){
 					if(cache){
 						wasPlaying = getMediaPlayer().isPlaying();
 						curPosition = getMediaPlayer().getCurrentPosition();
 					}
 					mediaPlayer.stop();
 					mediaPlayer.release();
 					mediaPlayer = null;
 				}

 				mediaPlayer = this.createPlayer(f);
 				aborted = false;
 			} catch (IOException e) {
 				e.printStackTrace();
 			}
 			if(mediaPlayer!=null){
 				// The seek bar max is the duration in whole seconds, for example 95,400 ms gives
 				// 95.
 				this.seekBar.setMax(mediaPlayer.getDuration()/1000);
 				logVerbose("本地MP3设置seekBar的Max值为："+this.seekBar.getMax()+",mediaPlayer.getDuration()="+mediaPlayer.getDuration());

 				mediaPlayer.seekTo(curPosition);
 				if(wasPlaying||cache==false){
 					//If the mediaPlayer was playing when the file change happened, resume playback.
 					System.out.println("--test--play--11");
 					resumePlayback();
 				}
 				if(curPosition!=0){
 					mediaPlayer.seekTo(curPosition);
 				}
 				
 				updateProgress();
 				DictationApplication.isDebug=false;
 			}
 		}

 		/**
 		 * length becomes the seek bar max, which updateProgress then fills in seconds. The
 		 * listener must already be set because onBuffering is called without a check.
 		 */
 		public void startDownload(String fileUrl,int length) throws IOException {
 			listener.onBuffering();
 			DictationApplication.isDebug=true;
 			seekBar.setMax(length);
 			new Thread(new DownloadTask(this,fileUrl)).start();
 		}
 		
 		public static MediaPlayer getMediaPlayer(){
 			return mediaPlayer;
 		}
 		
 		public static StreamPlayer getInstance(){
 			return instance;
 		}

         /**
          * Both pausePlayback and resumePlayback call the listener without a null check once a
          * player exists, so a listener must be set before playback starts.
          */
         public void pausePlayback() {
                 if (getMediaPlayer() != null) {
                         getMediaPlayer().pause();
                         listener.onPaused();
                 }
         }
         public void resumePlayback() {
             aborted = false;
             if(getMediaPlayer()!=null){
            	 System.out.println("--test-play-");
                     getMediaPlayer().start();
                     listener.onPlaying();
                     if(DictationDetailActivity.STATUS.equals("disabled")){
                    	 DictationDetailActivity.STATUS="no_flag";
                     }
             }
             DictationApplication.isDebug=false;
         }
         /**
          * Static, so it clears the shared player and the repeat section for every instance.
          */
         public static void release(){
         		if(mediaPlayer!=null){
         			mediaPlayer.stop();
             		mediaPlayer.release();
             		mediaPlayer=null;
         		}
         		repeatStartMs = -1;
         		repeatEndMs = -1;
         }
         
         public void setRepeatStart(float fraction){
             // fraction: a fraction of the seekBar max, which is in seconds. For example, 0.25 with a
             // max of 200 gives 50,000 ms.
             repeatStartMs = (int) (fraction*seekBar.getMax()*1000);
             logVerbose("开始时间" + repeatStartMs);
     }

         /**
          * Uses the same scaling as setRepeatStart: fraction times the max in seconds, times 1000.
          */
         public void setRepeatEnd(float fraction){
             repeatEndMs = (int) (fraction*seekBar.getMax()*1000);
             logVerbose("结束时间" + repeatEndMs);
     }
         
         /**
          * With a repeat section set, it seeks only strictly between the bounds. For example, with
          * bounds of 10,000 to 20,000 ms, second 15 is accepted but 10 and 25 are ignored.
          */
         public void seekToSecond(int second){
        	 second=second*1000;
        	 if(mediaPlayer==null)
        		 return;
        	 if((repeatStartMs==-1||repeatEndMs==-1)||(second>repeatStartMs&&second<repeatEndMs))
        		 mediaPlayer.seekTo(second);
         }

         public void clearRepeat(){
        	 	repeatStartMs = -1;
        	 	repeatEndMs = -1;
     }
         /**选择保存还是播放<br/>
          * 如果有缓存那么保存缓存，如果没有缓存，那么调用listener的onNotCached事件*/
         public void saveOrPlay(String mediaPath, String id, boolean toast){
         	if(this.isDownloadComplete()){
         		this.saveDownload(mediaPath, id,toast);	
         	}else{
         		listener.onNotCached();
         	}
         }
         /**保存缓存文件*/
         public void saveDownload(String mediaName, String id, boolean toast) {
         	try {
 				// Saves only the latest snapshot from reloadBuffer, and nothing happens if there
 				// is none. After saving, playback moves to the saved file at the same position.
 				if (cacheFile != null && cacheFile.exists()) {
 					FileInputStream fis = new FileInputStream(this.cacheFile);
 					File f = FileUtil.saveStreamToSd("mediaRes", mediaName, fis);
 					fis.close();
 					if (toast) {
 						UiUtils.showShortToast(context, "下载完毕");
 					}
 					CommunicationUtils.sendDownloadCompleteBroadcast(context, 0, id,
 							toast);
 					System.out.println("--test--downloadFromCache--11");
 					this.playFile(f,true);
 				}
 			} catch (FileNotFoundException e) {
 				logWarning(e.toString());
 				e.printStackTrace();
 			} catch (IOException e) {
 				logWarning(e.toString());
 			}
         }

 	}
