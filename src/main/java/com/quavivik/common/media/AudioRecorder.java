/*
 * Records microphone audio to mono AMR narrowband files through one MediaRecorder held by a
 * singleton. getInstance must run before the static path helpers, because the constructor fills
 * the static recordDir they build on. Each start call first stops and releases any recording in
 * progress, and stopRecording finalizes the current file.
 */
package com.quavivik.common.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.quavivik.common.cache.FileUtil;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private MediaRecorder recorder;

    private static AudioRecorder instance;
    private static File recordDir;

    private AudioRecorder(Context context) {
        recordDir = FileUtil.getAudioCacheDir(context);
    }

    public static AudioRecorder getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if(instance == null) {
                    instance = new AudioRecorder(context);
                }
            }
        }
        return instance;
    }

    private static final String defaultFileName = "record.amr";

    /**
     * A null file falls back to record.amr in the audio cache dir. Setters run in the order
     * MediaRecorder requires: source, then output format, then encoder, all before prepare. If
     * prepare fails, the recorder is released and nulled, so nothing records.
     */
    public void startRecordingToFile(File file) {
        if (file == null) {
            file = new File(getDefaultFilePath());
        }
        stopRecording();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(file.getAbsolutePath());

        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }

        recorder.start();
    }

    /**
     * The argument is used as a full path, not passed through getFilePath. An empty value means
     * the default path, and any existing file there is deleted first.
     */
    public void startRecordingNamed(String filename) {
        if (TextUtils.isEmpty(filename)) {
            filename = getDefaultFilePath();
        }

        File file = new File(filename);
        file.delete();
        startRecordingToFile(file);
    }

    public void startRecording() {
        startRecordingNamed("");
    }

    /**
     * Appends .amr, so clip gives recordDir/clip.amr, while null or empty gives
     * recordDir/record.amr.
     */
    public static String getFilePath(String filename) {
        if (TextUtils.isEmpty(filename)) {
            filename = defaultFileName;
        } else {
            filename = filename + ".amr";
        }
        return recordDir.getAbsolutePath() + File.separator + filename;
    }

    public static String getDefaultFilePath() {
        return getFilePath(null);
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }
}
