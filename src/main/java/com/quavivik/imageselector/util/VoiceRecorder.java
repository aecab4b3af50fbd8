/*
 * Records microphone audio to a file through one shared MediaRecorder, and reports a current and a
 * smoothed input level from it. startRecording creates and starts the recorder only when none
 * exists, stopRecording tears it down and clears the field, and pause and resume act on it in
 * between. The smoothed level is reset to zero on each successful start and is updated on each
 * getSmoothedVolume call.
 */
package com.quavivik.imageselector.util;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.quavivik.common.util.LogUtil;

import java.io.IOException;

/**
 * 语音录制
 */

public class VoiceRecorder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    private static VoiceRecorder instance = null;

    private MediaRecorder recorder = null;

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            // Double-checked locking, so concurrent first calls create a single instance.
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    public void startRecording(String path) {
        String state = Environment.getExternalStorageState();
        // Returns without recording when external storage is not mounted.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        if (recorder == null) {
            recorder = new MediaRecorder();
            // MediaRecorder needs source, then output format, then encoder and output file set
            // before prepare, and prepare before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);

            try {
                recorder.prepare();
                recorder.start();
                smoothedVolume = 0;
            } catch (IllegalStateException e) {
                System.out.print(e.getMessage());
            } catch (IOException e) {
                System.out.print(e.getMessage());
            }
        }
    }

    public void stopRecording() {
        if (recorder != null) {
            try {
                // Listeners are removed first so no callback reaches the caller while the recorder
                // is being torn down.
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // Gives the recorder 200 ms before the second stop attempt below.
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    LogUtil.error("SoundMeter", "sleep for second stop error!!");
                }
            }

            try {
                // Runs even when the first stop succeeded; a stop on an already stopped recorder
                // throws, and that is only logged here.
                recorder.stop();
            } catch (Exception e) {
                LogUtil.error("SoundMeter", "stop fail2");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                LogUtil.error("SoundMeter", "sleep for reset error Error");
            }

            // reset and release free the native recorder; clearing the field lets the next
            // startRecording build a new one.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    public void pauseRecording() {
        // MediaRecorder can pause and resume from API 24 on.
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        }
    }

    public void resumeRecording() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
        }
    }

    public double getVolume() {
        // getMaxAmplitude returns the peak since its previous call, scaled here by 2700: a peak of
        // 5400 gives 2.0, and the 16-bit maximum 32767 gives about 12.1.
        return recorder != null ? (recorder.getMaxAmplitude()) / (double) 2700 : 0;
    }

    private static final double SMOOTHING_FACTOR = 0.6;

    private double smoothedVolume = 0;

    public double getSmoothedVolume() {
        // Exponential smoothing, 0.6 of the new reading plus 0.4 of the last result: from 0 with a
        // reading of 2.0 it gives 1.2, and another 2.0 gives 1.2 + 0.48 = 1.68.
        smoothedVolume = getVolume() * SMOOTHING_FACTOR + 0.4 * smoothedVolume;
        return smoothedVolume;
    }
}
