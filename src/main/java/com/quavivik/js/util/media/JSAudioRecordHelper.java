/*
 * Records microphone audio to an AMR narrowband file and reports a smoothed loudness level while
 * recording. A lazily created singleton takes the audio cache directory from the first Context.
 * startRecord picks or prepares an output file, stops any current recording and starts a new
 * MediaRecorder. stopRecord releases the recorder and returns the path of the last successful
 * start. getAmplitude samples the recorder's peak level, and getAmplitudeEMA blends that sample
 * into a running average that resets on each successful start.
 */
package com.quavivik.js.util.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtil;

import java.io.File;
import java.io.IOException;

public class JSAudioRecordHelper {

    public static JSAudioRecordHelper instance(Context context) {
        if (mInstance == null) {
            synchronized (JSAudioRecordHelper.class) {
                if (mInstance == null) {
                    mInstance = new JSAudioRecordHelper(context);
                }
            }
        }

        return mInstance;
    }

    public void startRecord() {
        startRecord("");
    }

    public void startRecord(String path) {
        // A null or empty path falls back to record.amr in the audio cache directory.
        String realPath = TextUtils.isEmpty(path) ? buildRecordFilePath() : path;
        File file = new File(realPath);
        if (!file.exists()) {
            FileUtil.createFile(file.getAbsolutePath());
        }
        // Deletes any existing file at the path, so a new recording never appends to old data.
        file.delete();
        startRecord(file);
    }

    public void startRecord(File file) {
        // A null file uses the default path and, unlike the other branch, is not created first.
        if (file == null) {
            file = new File(buildRecordFilePath());
        } else if (!file.exists()) {
            FileUtil.createFile(file.getAbsolutePath());
        }

        // Releases any recorder that is still running, so only one is active at a time.
        stopRecord();

        // The setters follow MediaRecorder's required order: source, then output format, then
        // encoder, channels and output file, all before prepare.
        mMediaRecorder = new MediaRecorder();
        // 设置录音采集设备
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置保存的格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        // 设置用录制的声音文件编码
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // 设置输出的声道，1为单声道，2为立体声
        mMediaRecorder.setAudioChannels(1);
        // 设置录制的保存的文件路径
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        // Exceptions from prepare and start are printed, the recorder is released and nothing is
        // marked as recording.
        try {
            // An IOException from prepare is only logged, and start is still attempted. If start
            // then throws, the outer handler releases the recorder and clears the state.
            try {
                mMediaRecorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            mIsRecording = false;
            mCurrentFilePath = null;
            return;
        }

        // Resets the smoothed level so a new recording does not inherit the last one's loudness.
        mEMA = 0.0;

        mIsRecording = true;

        mCurrentFilePath = file.getAbsolutePath();
    }

    public static String buildRecordFilePath() {
        return buildRecordFilePath(null);
    }

    public static String buildRecordFilePath(String fileName) {
        // A given name gets ".amr" appended, so "memo" becomes <cache dir>/memo.amr. A null or
        // empty name uses record.amr.
        String name = TextUtils.isEmpty(fileName) ? DEFAULT_RECORD_FILE_NAME : (fileName + ".amr");
        // instance() must be called first, since the static cache directory is set in the
        // constructor.
        return mAudioCacheDir.getAbsolutePath()
                + File.separator + name;
    }

    public String stopRecord() {
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid audio was captured,
                // for example right after start. The exception is logged and the recorder is still
                // reset and released.
                mMediaRecorder.stop();   // 停止刻录
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.reset();  // 重设
            mMediaRecorder.release(); // 刻录完成一定要释放资源
            mMediaRecorder = null;

            mIsRecording = false;
        }

        // Returns the path from the last successful start even when nothing is recording now. It
        // is null if no start has succeeded yet or the last start failed.
        return mCurrentFilePath;
    }

    //得到噪音的大小：
    public double getAmplitude() {
        // getMaxAmplitude gives the peak since the previous call, divided here by 2700, so a peak
        // of 5400 gives 2.0. Without a recorder the result is 0.
        return mMediaRecorder != null ? mMediaRecorder.getMaxAmplitude() / 2700.0 : 0;
    }

    //得到过滤后的噪音的大小：
    public double getAmplitudeEMA() {
        // Each call moves 60% of the way toward the new sample. Starting at 1.0 with a sample of
        // 2.0, the result is 0.6×2.0 + 0.4×1.0 = 1.6.
        mEMA = EMA_FILTER * getAmplitude() + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    ////////////////////////////////////////// private field//////////////////////////////////////////

    private static JSAudioRecordHelper mInstance = null;

    /**
     * Static, set by the constructor and read by the static path builders.
     */
    private static File mAudioCacheDir;

    private boolean mIsRecording;

    private MediaRecorder mMediaRecorder;
    private static final double EMA_FILTER = 0.6;

    private double mEMA = 0.0;

    private static final String DEFAULT_RECORD_FILE_NAME = "record.amr";

    private String mCurrentFilePath;

    private JSAudioRecordHelper(Context context) {
        mAudioCacheDir = StoreHelper.getExternalAudioCacheDir(context);
    }
}
