/*
 * Plays one audio clip at a time through a single shared MediaPlayer. For http(s) URLs it first
 * saves the audio to a cache file named by a digest of the URL, then plays that local copy.
 * play(String, ...) records the path and status in static fields, notifies the previous caller's
 * completion listener and releases the old player. It then plays the cached file, starts a
 * download, or reports an error code. playLocal and simplePlay build a fresh player, prepare it
 * asynchronously and start it once audio focus is granted. Focus changes pause, resume or stop
 * playback, and the isPlaying/isPrepare/isPause queries read the shared status and path.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.HashUtils;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;

@Deprecated
public class JSMediaPlayHelperBack {
    /**
     * Lazily created singleton; mMediaPlayer and the focus listener live on this one object.
     */
    private static JSMediaPlayHelperBack mInstance;

    /**
     * First argument of OnPlayErrorListener.onError; the second argument is 0, the MediaPlayer
     * "what" code, -1 after an IOException, or an HTTP status, depending on where the error arose.
     */
    public static final int ERROR_CODE_MEDIA_INVALID = 0;
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;
    public static final int ERROR_CODE_PATH_INVALID = 2;
    public static final int ERROR_CODE_URL_INVALID = 3;
    public static final int ERROR_CODE_NETWORK_ERROR = 4;

    public static abstract class OnPlayErrorListener {
        public abstract void onError(int errorCode, int error);
    }

    public interface ISimpleAudioControl {
        void play(String path);

        void stop();
    }

    private ISimpleAudioControl mUiControl;
    /**
     * Holds a PlayStatus constant and is shared by every query method; it is written before the
     * player reaches that state, so PREPARE covers both downloading and preparing.
     */
    static int mPlayStatus = PlayStatus.IDLE;
    /**
     * Empty means nothing is current; it is cleared on completion, error and stopPlay, and the
     * download callback compares against it to drop stale results.
     */
    static String mPlayingPath = "";
    private static Context applicationContext;
    /**
     * Only the constructor sets this, so instance(...) must have run before the static
     * buildAudioFilePath is called.
     */
    private static File mCacheDir;

    /**
     * The context is used only on the first call; later calls ignore it and return the existing
     * helper.
     */
    public static JSMediaPlayHelperBack instance(Context context) {
        if (mInstance == null) {
            synchronized (JSMediaPlayHelperBack.class) {
                if (mInstance == null) {
                    mInstance = new JSMediaPlayHelperBack(context);
                }
            }
        }

        return mInstance;
    }

    private JSMediaPlayHelperBack(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an Activity.
        applicationContext = context.getApplicationContext();
        mAM = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }

    protected AudioManager mAM;
    /**
     * Transient or full gain resumes and transient loss pauses. Full loss runs stopPlay, which
     * releases the player, clears the path and stops the UI control, and the status is then reset
     * to IDLE.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN:
                    resume();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopPlay();
                    mPlayStatus = PlayStatus.IDLE;
                    break;
            }
        }
    };

    /**
     * Asks for transient focus on the music stream and returns true only when it is granted; the
     * prepared callbacks start the player only on true.
     */
    protected boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAM.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Completion listener from the last play(String, ...) call, invoked when the next such call
     * arrives so its owner learns the clip was replaced.
     */
    MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;

    MediaPlayer mMediaPlayer;

    public void play(final String path, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener onPlayErrorListener) {
        // Path and status are set before any work, so isPrepare(path) is already true while a
        // download runs.
        mPlayingPath = path;
        mPlayStatus = PlayStatus.PREPARE;
        if (mPreivousOnCompletionListener != null) {
            // Runs before stopPlayInner, so the listener still receives the old player, or null if
            // none exists.
            mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
        }

        stopPlayInner();
        mPreivousOnCompletionListener = onCompletionListener;

        if (TextUtils.isEmpty(path)) {
            mPlayStatus = PlayStatus.ERROR;
            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
        } else {
            String innerPath = path.toLowerCase();
            if (innerPath.startsWith("http") || innerPath.startsWith("https")) {
                File file = new File(buildAudioFilePath(path));
                // A zero-length file counts as missing and is deleted before downloading again, so
                // an empty earlier download does not block playback.
                if (file.exists() && file.length() > 0) {
                    playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
                } else {
                    file.delete();
                    try {
                        new RestRequest(AppManager.getInstance().getContext())
                                .addHeader("pragma-uuid", DeviceInfo2.getDeviceId(AppManager.getInstance().getContext()))
                                .userAgent(AppManager.getInstance().getUserAgent())
                                .url(path)
                                .download(file.getPath(), new RestRequest.RequestCallback() {
                            @Override
                            public void onDownloadStart(String url) {

                            }

                            @Override
                            public void onDownloadProgress(String url, long progress, long totalSize, File downloadingFile, int statusCode, Response response) {

                            }

                            @Override
                            public void onDownloadSuccess(String url, File downloadedFile, int statusCode, Response response) {
                                // If another play call changed mPlayingPath meanwhile (play(A),
                                // then play(B) before A finishes), A's file stays in the cache but
                                // is not played.
                                if (!path.equals(mPlayingPath)) {
                                    return;
                                }
                                playLocal(downloadedFile, onPreparedListener, onCompletionListener, onPlayErrorListener);
                            }

                            @Override
                            public void onDownloadFailure(String url, Exception e, int statusCode, Response response) {
                                mPlayStatus = PlayStatus.ERROR;
                                if (onPlayErrorListener != null) {
                                    // The second argument here is the HTTP status, not a media
                                    // error code.
                                    onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, statusCode);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Covers exceptions thrown while building or starting the request itself,
                        // which never reach onDownloadFailure.
                        mPlayStatus = PlayStatus.ERROR;
                        if (onPlayErrorListener != null) {
                            onPlayErrorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                        }
                    }
                }
            } else {
                mPlayStatus = PlayStatus.ERROR;
                if (onPlayErrorListener != null) {
                    onPlayErrorListener.onError(ERROR_CODE_URL_INVALID, 0);
                }
            }
        }
    }

    /**
     * 播放本地
     *
     * @param file                 文件
     * @param onPreparedListener   listener
     * @param onCompletionListener listener
     * @param onPlayErrorListener  listener
     */
    public void play(File file, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener onPlayErrorListener) {
        // Stores the absolute path, so isPlaying(path) for this clip must be given the absolute
        // path; unlike the String overload, this neither calls nor replaces the previous
        // completion listener.
        mPlayingPath = file == null ? "" : file.getAbsolutePath();
        playLocal(file, onPreparedListener, onCompletionListener, onPlayErrorListener);
    }

    /**
     * 播放本地文件
     *
     * @param file                 file
     * @param onPreparedListener   listener
     * @param onCompletionListener listener
     * @param onPlayErrorListener  listener
     */
    final void playLocal(File file, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener onPlayErrorListener) {
        if (file == null) {
            mPlayStatus = PlayStatus.ERROR;
            if (onPlayErrorListener != null) {
                onPlayErrorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
        } else {
            simplePlay(file.getAbsolutePath(), onPreparedListener, onCompletionListener, onPlayErrorListener);
        }
    }

    /**
     * 播放本地mfile
     *
     * @param path                 mfile 的路径
     * @param onPreparedListener   listener
     * @param onCompletionListener listener
     * @param onPlayErrorListener  listener
     */
    private void simplePlay(String path, final MediaPlayer.OnPreparedListener onPreparedListener, final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener onPlayErrorListener) {
        if (TextUtils.isEmpty(path)) {
            if (onPlayErrorListener != null) {
                mPlayStatus = PlayStatus.ERROR;
                onPlayErrorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
        } else {
            // Releases any player created while a download was pending, so only one MediaPlayer
            // exists at a time.
            stopPlayInner();
            mPlayStatus = PlayStatus.PREPARE;
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Status becomes PLAYING even when focus is refused and start() is
                        // skipped.
                        mPlayStatus = PlayStatus.PLAYING;
                        if (mMediaPlayer != null && requestFocus()) {
                            mMediaPlayer.start();
                        }

                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(mp);
                        }
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The caller's listener runs while the player is still alive;
                        // stopPlayInner then releases it and abandons focus.
                        mPlayingPath = "";
                        mPlayStatus = PlayStatus.COMPLETION;
                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(mp);
                        }
                        stopPlayInner();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mPlayingPath = "";
                        mPlayStatus = PlayStatus.ERROR;
                        if (onPlayErrorListener != null) {
                            onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, what);
                        }
                        // Returning false makes MediaPlayer also invoke the completion listener,
                        // so after an error the status ends as COMPLETION and the player is
                        // released.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mPlayingPath = "";
                mPlayStatus = PlayStatus.ERROR;
                if (onPlayErrorListener != null) {
                    onPlayErrorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
                }
            }
        }
    }

    /**
     * Streams the URL directly without touching mPlayStatus or mPlayingPath, so the status queries
     * do not report this playback; it does nothing while a clip is playing.
     */
    protected void playHttpAudio(String url) {
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            if (mMediaPlayer != null) {
                stopPlayInner();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayInner();
                }
            });
            try {
                mMediaPlayer.setDataSource(applicationContext, Uri.parse(url));
            } catch (IOException e) {
                e.printStackTrace();
                // Releases the half-initialised player and nulls the field so later calls start
                // clean.
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mMediaPlayer != null && requestFocus()) {
                        mMediaPlayer.start();
                    }
                }
            });
            mMediaPlayer.prepareAsync();
        }
    }

    protected void playHttpsAudio(String audioUrl) {
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            if (mMediaPlayer != null) {
                stopPlayInner();
            }

            // downloads into the files dir under the url's hash code, then plays the local copy
            final String path = applicationContext.getFilesDir() + File.separator + audioUrl.hashCode();
            // No existing-file check, so each call downloads again; failures are ignored.
            RestRequest.download(applicationContext, audioUrl, path, new RestRequest.RequestCallback() {
                @Override
                public void onDownloadStart(String url) {

                }

                @Override
                public void onDownloadProgress(String url, long progress, long total, File file, int code, Response response) {

                }

                @Override
                public void onDownloadSuccess(String url, File file, int code, Response response) {
                    // Rechecked because another clip may have started during the download; in that
                    // case the file is left unplayed.
                    if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
                        mMediaPlayer = new MediaPlayer();
                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                stopPlayInner();
                            }
                        });
                        try {
                            mMediaPlayer.setDataSource(file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                            return;
                        }
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                if (mMediaPlayer != null && requestFocus()) {
                                    mMediaPlayer.start();
                                }
                            }
                        });
                        mMediaPlayer.prepareAsync();
                    }
                }

                @Override
                public void onDownloadFailure(String url, Exception e, int code, Response response) {

                }
            });
        }
    }

    /**
     * Stops the previous control only when a different one is bound; binding null stops and
     * unbinds the current one.
     */
    public void bindUIControl(ISimpleAudioControl control) {
        if (mUiControl != null && control != mUiControl) {
            mUiControl.stop();
        }
        mUiControl = control;
    }

    /**
     * The same URL always maps to the same file name, so a second play of that URL uses the cached
     * copy.
     */
    public static String buildAudioFilePath(String url) {
        return mCacheDir.getAbsolutePath() + File.separator + HashUtils.HashDigester.digest(url);
    }


    public boolean isPlaying() {
        return mMediaPlayer != null && mPlayStatus == PlayStatus.PLAYING;
    }

    /**
     * Returns 0 unless PLAYING, so a paused or preparing clip reports zero duration.
     */
    public int getDuration() {
        return mMediaPlayer != null && mPlayStatus == PlayStatus.PLAYING ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && mPlayStatus == PlayStatus.PLAYING ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Exact string match against the value recorded by play: the URL for the String overload, the
     * absolute path for the File overload.
     */
    public boolean isPlaying(String path) {
        return mPlayStatus == PlayStatus.PLAYING && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    public boolean isPrepare(String path) {
        return mPlayStatus == PlayStatus.PREPARE && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    public boolean isPause(String path) {
        return mPlayStatus == PlayStatus.PAUSE && !TextUtils.isEmpty(mPlayingPath) && mPlayingPath.equals(path);
    }

    /**
     * Leaves mPlayStatus unchanged; the focus-loss handler sets IDLE after calling this.
     */
    public void stopPlay() {
        if (mUiControl != null) {
            mUiControl.stop();
            mUiControl = null;
        }
        stopPlayInner();
        mPlayingPath = "";
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mPlayStatus = PlayStatus.PAUSE;
        }
    }

    /**
     * Also called on focus gain; sets PLAYING so isPlaying(path) reports true again.
     */
    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlayStatus = PlayStatus.PLAYING;
        }
    }


    /**
     * Stops, resets, releases and nulls the player, and always abandons focus, even when no player
     * exists.
     */
    final void stopPlayInner() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mAM.abandonAudioFocus(focusChangeListener);
    }

    public int getProgress() {
        // Integer percentage, for example position 50000 ms of 200000 ms gives 50000*100/200000 =
        // 25; a zero duration returns 0 instead of dividing.
        return getDuration() == 0 ? 0 : getCurrentPosition() * 100 / getDuration();
    }
}
