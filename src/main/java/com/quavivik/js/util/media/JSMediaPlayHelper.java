/*
 * Plays one audio clip at a time from a local file or an http(s) URL and tracks which path is
 * current. A remote URL is cached in the audio cache directory under a digest of the URL. A
 * non-empty cached file plays directly; otherwise RestRequest downloads it first and it plays on
 * success. Every route ends in simplePlay, which releases the previous MediaPlayer and prepares a
 * new one asynchronously. The player's callbacks then move mPlayStatus to playing, completed or
 * error. A bound ISimpleAudioControl is told to stop when playback stops or another control is
 * bound, and per-path queries let callers show each clip's state.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.squareup.okhttp.Response;
import com.quavivik.common.util.DeviceInfo2;
import com.quavivik.common.util.HashUtils;
import com.quavivik.framework.app.AppManager;
import com.quavivik.restvolley.download.RestRequest;

import java.io.File;
import java.io.IOException;

/**
 * Play helper
 */
public class JSMediaPlayHelper {

    public interface ISimpleAudioControl {
        void play(String path);

        void stop();
    }

    /**
     * These codes are the first argument to OnPlayErrorListener.onError. The second argument is
     * the HTTP status for download failures, MediaPlayer's what code for player errors, -1 when
     * setDataSource fails, and 0 otherwise.
     */
    public static final int ERROR_CODE_MEDIA_INVALID = 0;
    public static final int ERROR_CODE_MEDIA_NOT_EXIST = 1;
    public static final int ERROR_CODE_PATH_INVALID = 2;
    public static final int ERROR_CODE_URL_INVALID = 3;
    public static final int ERROR_CODE_NETWORK_ERROR = 4;

    public static abstract class OnPlayErrorListener {
        public abstract void onError(int errorCode, int originCode);
    }

    /**
     * Only the first caller's Context sets the static cache directory.
     */
    public static JSMediaPlayHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (JSMediaPlayHelper.class) {
                if (mInstance == null) {
                    mInstance = new JSMediaPlayHelper(context);
                }
            }
        }

        return mInstance;
    }

    public void play(String path, MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener, JSMediaPlayHelper.OnPlayErrorListener errorListener) {
        // Set first, so a download from an earlier call that finishes later sees a different path
        // and skips playback.
        mPlayingPath = path;
        mPlayStatus = PLAY_STATUS_PREPARE;

        // The previous play(String...) caller's completion listener runs before the old player is
        // stopped, so that caller learns its clip ended. It receives the old player, or null if
        // that player was already released.
        if (mPreivousOnCompletionListener != null) {
            mPreivousOnCompletionListener.onCompletion(mMediaPlayer);
        }
        stopPlayInner();
        mPreivousOnCompletionListener = onCompletionListener;

        if (TextUtils.isEmpty(path)) {
            mPlayStatus = PLAY_STATUS_ERROR;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_URL_INVALID, 0);
            }
        } else {
            String lowerCasePath = path.toLowerCase();
            // Any path whose lower-cased form starts with "http" counts as remote, which covers
            // https. Other paths, such as local file paths, are reported as URL_INVALID; local
            // files go through play(File).
            if (lowerCasePath.startsWith("http") || lowerCasePath.startsWith("https")) {
                File audioCache = new File(buildAudioFilePath(path));
                // An empty cache file is treated as missing and is deleted, so it gets downloaded
                // again.
                if (audioCache.exists() && audioCache.length() > 0) {
                    playLocal(audioCache, onPreparedListener, onCompletionListener, errorListener);
                } else {
                    audioCache.delete();

                    try {
                        // Nothing cancels this download if play is called again meanwhile. On
                        // success the file plays only if this path is still the one requested.
                        new RestRequest(AppManager.getInstance().getContext())
                                .addHeader("pragma-uuid", DeviceInfo2.getDeviceId(AppManager.getInstance().getContext()))
                                .setUserAgent(AppManager.getInstance().getUserAgent())
                                .url(path)
                                .download(audioCache.getPath(), new RestRequest.RequestCallback() {
                                    @Override
                                    public void onDownloadStart(String url) {
                                    }

                                    @Override
                                    public void onDownloadSuccess(String url, File file, int statusCode, Response response) {
                                        // Comparing with the latest requested path drops downloads
                                        // superseded by a newer play call.
                                        if (!path.equals(mPlayingPath)) {
                                            return;
                                        }
                                        playLocal(file, onPreparedListener, onCompletionListener, errorListener);
                                    }

                                    @Override
                                    public void onDownloadFailure(String url, Exception error, int statusCode, Response response) {
                                        mPlayStatus = PLAY_STATUS_ERROR;
                                        if (errorListener != null) {
                                            // The HTTP status from the failed download is passed
                                            // on as originCode.
                                            errorListener.onError(ERROR_CODE_NETWORK_ERROR, statusCode);
                                        }
                                    }

                                    @Override
                                    public void onDownloadProgress(String url, long downloaded, long total, File data, int statusCode, Response response) {
                                    }
                                });
                    } catch (Exception e) {
                        mPlayStatus = PLAY_STATUS_ERROR;
                        if (errorListener != null) {
                            errorListener.onError(ERROR_CODE_NETWORK_ERROR, 0);
                        }
                    }
                }
            } else {
                mPlayStatus = PLAY_STATUS_ERROR;
                if (errorListener != null) {
                    errorListener.onError(ERROR_CODE_URL_INVALID, 0);
                }
            }
        }
    }

    public void play(File file, MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener, OnPlayErrorListener errorListener) {
        // Records the path so the per-path queries can match it. A null file records an empty
        // path, and playLocal reports PATH_INVALID.
        mPlayingPath = (file == null ? "" : file.getAbsolutePath());
        playLocal(file, onPreparedListener, onCompletionListener, errorListener);
    }

    final void playLocal(File file, final MediaPlayer.OnPreparedListener onPreparedListener,
                   final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener errorListener) {
        if (file == null) {
            mPlayStatus = PLAY_STATUS_ERROR;
            if (errorListener != null) {
                errorListener.onError(ERROR_CODE_PATH_INVALID, 0);
            }
        } else {
            // getAbsolutePath of a non-null File is not empty, so simplePlay goes straight to
            // building a player.
            simplePlay(file.getAbsolutePath(), onPreparedListener, onCompletionListener, errorListener);
        }
    }

    private void simplePlay(String path, final MediaPlayer.OnPreparedListener onPreparedListener,
                            final MediaPlayer.OnCompletionListener onCompletionListener, final OnPlayErrorListener errorListener) {
        if (TextUtils.isEmpty(path)) {
            if (errorListener != null) {
                mPlayStatus = PLAY_STATUS_ERROR;
                errorListener.onError(ERROR_CODE_MEDIA_NOT_EXIST, 0);
            }
        } else {
            // Releases any current player, so two clips never play at once.
            stopPlayInner();

            mPlayStatus = PLAY_STATUS_PREPARE;

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPlayStatus = PLAY_STATUS_PLAYING;
                        // Starts playback before notifying the caller, so the caller's onPrepared
                        // sees a running player.
                        mMediaPlayer.start();

                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(mp);
                        }
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Clears the path and marks the clip COMPLETED before the caller's
                        // listener runs. The stopPlay call that follows releases the player and
                        // stops the bound UI control.
                        mPlayingPath = "";
                        mPlayStatus = PLAY_STATUS_COMPLETED;

                        if (onCompletionListener != null) {
                            onCompletionListener.onCompletion(mp);
                        }

                        stopPlay();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mPlayingPath = "";
                        mPlayStatus = PLAY_STATUS_ERROR;
                        if (errorListener != null) {
                            errorListener.onError(ERROR_CODE_MEDIA_INVALID, what);
                        }

                        // Returning false makes MediaPlayer also call the completion listener.
                        // That listener sets the status to COMPLETED, runs the caller's completion
                        // listener and releases the player.
                        return false;
                    }
                });
            } catch (IOException e) {
                // setDataSource fails here, for example when the file can't be opened. The player
                // built above stays assigned.
                e.printStackTrace();

                mPlayingPath = "";

                mPlayStatus = PLAY_STATUS_ERROR;

                if (errorListener != null) {
                    errorListener.onError(ERROR_CODE_MEDIA_INVALID, -1);
                }
            }
        }
    }

    /**
     * Binding the same control again keeps it. Binding a different control, or null, stops the old
     * one first.
     */
    public void bindUIControl(ISimpleAudioControl control) {
        // stop last status
        if (mUiControl != null && control != mUiControl) {
            mUiControl.stop();
        }

        mUiControl = control;
    }

    public static String buildAudioFilePath(String url) {
        // Names the cache file by the URL's digest, so one URL always maps to the same file.
        // instance() must be called first, because mCacheDir is set in the constructor.
        return mCacheDir.getAbsolutePath() + File.separator + HashUtils.HashDigester.digest(url);
    }

    public boolean isPlaying() {
        // The status alone is not enough: the player must also still exist, which stopPlay undoes.
        return mMediaPlayer != null && mPlayStatus == PLAY_STATUS_PLAYING;
    }

    public int getDuration() {
        return (mMediaPlayer != null && mPlayStatus == PLAY_STATUS_PLAYING) ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return (mMediaPlayer != null && mPlayStatus == PLAY_STATUS_PLAYING) ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying(String path) {
        // An empty mPlayingPath never matches. After completion, an error or stopPlay, every
        // per-path query returns false.
        return mPlayStatus == PLAY_STATUS_PLAYING
                && !TextUtils.isEmpty(mPlayingPath)
                && mPlayingPath.equals(path);
    }

    public boolean isPrepare(String path) {
        return mPlayStatus == PLAY_STATUS_PREPARE
                && !TextUtils.isEmpty(mPlayingPath)
                && mPlayingPath.equals(path);
    }

    public boolean isPause(String path) {
        return mPlayStatus == PLAY_STATUS_PAUSE
                && !TextUtils.isEmpty(mPlayingPath)
                && mPlayingPath.equals(path);
    }

    /**
     * Stops and unbinds the UI control, releases the player and clears the path. mPlayStatus is
     * left unchanged, but the per-path queries return false because the path is empty.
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
            // Callers should pause only while a clip is playing; MediaPlayer rejects pause in
            // other states, such as while preparing.
            mMediaPlayer.pause();
            mPlayStatus = PLAY_STATUS_PAUSE;
        }
    }

    public void resume() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPlayStatus = PLAY_STATUS_PLAYING;
        }
    }

    private void stopPlayInner() {
        if (mMediaPlayer != null) {
            // The player is reset before release, and the field is then cleared so later calls see
            // no player.
            mMediaPlayer.stop();
            mMediaPlayer.reset();  // 重设
            mMediaPlayer.release(); // 播放结束一定要释放资源
            mMediaPlayer = null;
        }
    }

    /**
     * 获取进度
     *
     * @return int(0-100)
     */
    public int getProgress() {
        // Percent of the duration elapsed, using integer division. At 45,000 ms of 120,000 ms this
        // is 4,500,000 / 120,000 = 37. The result is 0 unless a clip is PLAYING.
        return getDuration() == 0 ? 0 : getCurrentPosition() * 100 / getDuration();
    }

    MediaPlayer mMediaPlayer;

    private ISimpleAudioControl mUiControl;

    private static JSMediaPlayHelper mInstance = null;

    /**
     * Completion listener from the previous play(String...) call, invoked when the next such call
     * starts.
     */
    MediaPlayer.OnCompletionListener mPreivousOnCompletionListener;

    private static File mCacheDir;

    private final static int PLAY_STATUS_NONE = 0;
    private final static int PLAY_STATUS_PLAYING = 2;
    private final static int PLAY_STATUS_COMPLETED = 5;
    private final static int PLAY_STATUS_ERROR = 7;

    private final static int PLAY_STATUS_PREPARE = 1;
    private final static int PLAY_STATUS_PAUSE = 3;

    /**
     * Static and shared by the single instance. Callers write it, and so do the player and
     * download callbacks.
     */
    static int mPlayStatus = PLAY_STATUS_NONE;

    /**
     * Empty when nothing is current; the download callback compares against it to drop stale
     * downloads.
     */
    static String mPlayingPath = "";

    private JSMediaPlayHelper(Context context) {
        mCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }
}
