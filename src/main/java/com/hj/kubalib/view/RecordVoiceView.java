/*
 * A press-and-hold voice recorder control that delegates the actual recording, playback and file
 * removal to BBSUtil. A touch down on the record button starts recording if the card check passes
 * and no recording is running. It shows a RecordTimeView above the button, starts two frame
 * animations, and posts limitDuration to stop the recording at RECORD_MAX_TIME seconds. Touch up
 * ends the recording and a cancelled gesture discards it. Recordings shorter than RECORD_MIN_TIME
 * are deleted; longer ones swap in the play and reset buttons and go to the listener with the
 * timer's second count. The mIsRecording and mIsPlaying flags guard each transition, and
 * onCompletion restores the play state when playback finishes.
 */
package com.hj.kubalib.view;

import com.hj.dictation.util.Logger;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hj.kubalib.R;
import com.hj.kubalib.util.BBSUtil;

import java.io.File;

/**
 * 录音控件
 */
public class RecordVoiceView extends LinearLayout implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "RecordVoiceView";

    /** 录音按钮 */
    private ImageView mRecordBt;
    /** 播放录音按钮 */
    private Button mRecordPlayBt;
    /** 重置录音按钮 */
    private Button mResetRecordBt;
    /** 底部文本 */
    private TextView mBottomRecordTxt;
    /** 录音动画 */
    private ImageView mRecordAnimationLeft, mRecordAnimationRight;
    private AnimationDrawable mRecordLeftAnim, mRecordRightAnim;
    /** 时间view对象 */
    private RecordTimeView mRecordTimeView;
    /** 当前录音的时间 */
    private int mCurrentRecordTime;

    /** 录制的录音文件 */
    private File recordVoice;

    /** 是否正在放录音标识 */
    boolean mIsPlaying = false;

    /** 是否处于录音状态 */
    boolean mIsRecording = false;

    /** 录音开始结束监听器 */
    private RecordVoiceListener mListener;

    /** 录音播放监听器 */
    private RecordVoicePlayListener mPlayListener;

    private long startTime;
    private long endTime;

    /** 录音超时处理的 */
    private Runnable limitDuration = new Runnable() {

        @Override
        public void run() {
            Logger.debug(TAG, "limitDuration end ...");
            Toast.makeText(getContext(), R.string.record_too_long, Toast.LENGTH_SHORT).show();
            endRecord();
        }
    };

    public static final String RECORD_VOICE_PATH = "";

    /**
     * One static Handler is shared by every instance. Each view removes only its own limitDuration
     * Runnable, so clearing one view's timeout leaves the others in place.
     */
    private static Handler mHandler = new Handler();

    public RecordVoiceView(Context context) {
        super(context);
        initView();
    }

    public RecordVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        Logger.debug(TAG, "initView");

        LayoutInflater.from(getContext()).inflate(R.layout.record_view_layout, this);

        mRecordAnimationLeft = (ImageView) findViewById(R.id.record_animation_left);
        mRecordAnimationRight = (ImageView) findViewById(R.id.record_animation_right);
        mRecordBt = (ImageView) findViewById(R.id.record_view_voice_bt);
        mRecordPlayBt = (Button) findViewById(R.id.record_view_voice_play_bt);
        mResetRecordBt = (Button) findViewById(R.id.record_view_reset);
        mBottomRecordTxt = (TextView) findViewById(R.id.bbs_bottom_tool_record_txt);
        mRecordPlayBt.setOnClickListener(mClick);
        mResetRecordBt.setOnClickListener(mClick);

        mRecordBt.setOnTouchListener(mTouch);
    }

    /**
     * The backgrounds are animation-list resources, so getBackground can be cast to
     * AnimationDrawable. stopAnimation depends on these fields being set here first.
     */
    private void statrAnimation() {
        mRecordAnimationLeft.setBackgroundResource(R.anim.record_left_ani);
        mRecordAnimationRight.setBackgroundResource(R.anim.record_right_ani);
        mRecordLeftAnim = (AnimationDrawable) mRecordAnimationLeft.getBackground();
        mRecordRightAnim = (AnimationDrawable) mRecordAnimationRight.getBackground();
        mRecordLeftAnim.start();
        mRecordRightAnim.start();
    }

    /**
     * Called only from endRecord and cancelRecord, under mIsRecording, which is set only in
     * startRecord, and startRecord always calls statrAnimation first.
     */
    private void stopAnimation() {
        mRecordLeftAnim.stop();
        mRecordRightAnim.stop();
        mRecordAnimationLeft.setAnimation(null);
        mRecordAnimationRight.setAnimation(null);
        mRecordAnimationLeft.setBackgroundResource(R.drawable.reocrd_animation_left1);
        mRecordAnimationRight.setBackgroundResource(R.drawable.reocrd_animation_right1);
    }

    /**
     * 显示计时器
     */
    private void showTimerView() {
        // 录音动画-计时器
        mRecordTimeView = new RecordTimeView(getContext());
        mRecordTimeView.showAboveView(mRecordBt);
        mRecordTimeView.update();

        mCurrentRecordTime = 0;
    }

    /** 播放录音的按钮的监听 */
    private OnClickListener mClick = new OnClickListener() {

        public void onClick(View v) {
            Logger.debug(TAG, "onClick ...");
            int id = v.getId();
            if (id == R.id.record_view_reset) {
                // 重置录音
                resetRecord(true);
            } else if (id == R.id.record_view_voice_play_bt) {
                // 播放录音
                if (!mIsPlaying) {
                    // 开始播放录音
                    startPlay();
                } else {
                    // 结束播放录音
                    stopPlay();
                }
            }
        }
    };

    View.OnTouchListener mTouch = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            Logger.debug("event = " + event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.debug(TAG, " ACTION_DOWN ...");
                    // Recording starts only when this returns false, and only when no recording is
                    // already running, so a repeated down event is ignored.
                    if (!BBSUtil.showNoSDCardToast(getContext())) {
                        if (!mIsRecording) {
                            // 如果SD 卡存在 并且没有录音 开始录音
                            startRecord();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Logger.debug(TAG, " ACTION_CANCEL ...");
                    cancelRecord();
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.debug(TAG, " ACTION_UP ...");
                    endRecord();
                    break;
                default:
                    break;
            }

            // Consuming the down event is what keeps the later UP and CANCEL events coming to this
            // listener.
            return true;
        }
    };

    /**
     * 开始播放录音
     */
    final void startPlay() {
        // The view is passed in, and it implements MediaPlayer.OnCompletionListener.
        BBSUtil.startPlay(this);
        mIsPlaying = true;
        if (mPlayListener != null)
            mPlayListener.onRecordStartPlay();
        showPlayRecord(true);
    }

    /**
     * 结束播放录音
     */
    public void stopPlay() {
        if (mIsPlaying) {
            BBSUtil.stopPlay();
            mIsPlaying = false;
            if (mPlayListener != null)
                mPlayListener.onRecordStopPlay();
            // mIsPlaying is cleared first, so the play background and the reset button come back.
            showPlayRecord(true);
        }
    }

    /**
     * 开始录音
     */
    final void startRecord() {
        // Set before anything can fail, because cancelRecord does nothing unless this flag is
        // true.
        mIsRecording = true;
        startTime = System.currentTimeMillis();
        showTimerView();
        // The delay is in milliseconds, hence the seconds times 1000.
        mHandler.postDelayed(limitDuration, RecordVoiceDefaults.RECORD_MAX_TIME * 1000);
        mBottomRecordTxt.setText(R.string.record_voice_release_stop);
        mRecordBt.setBackgroundResource(R.drawable.record_bt_pressed);
        // 录音播放动画
        statrAnimation();
        // If recording cannot start, the toast shows a missing-card message when no record path
        // exists and a general error otherwise. cancelRecord then undoes the timer, the animation
        // and the button state set above.
        if (!BBSUtil.startToRecord()) {
            if (TextUtils.isEmpty(BBSUtil.getRecordPath())) {
                Toast.makeText(getContext(), R.string.record_error_no_sd, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.record_error, Toast.LENGTH_SHORT).show();
            }
            // 录音出错，取消录音
            cancelRecord();
        }

    }

    /**
     * 结束录音
     */
    final void endRecord() {
        // The guard makes a touch-up after the timeout has already ended the recording a no-op.
        if (mIsRecording) {
            mHandler.removeCallbacks(limitDuration);
            BBSUtil.stopRecording();
            // The reported length is the timer's whole-second count, while the minimum-length
            // check uses wall-clock milliseconds.
            mCurrentRecordTime = mRecordTimeView.cancelView();
            mIsRecording = false;
            endTime = System.currentTimeMillis();
            mBottomRecordTxt.setText(R.string.record_voice_start_hint);
            mRecordBt.setBackgroundResource(R.drawable.record_bt);
            // 结束录音动画
            stopAnimation();
            // 获取的系统时间为毫秒
            if ((endTime - startTime) < (RecordVoiceDefaults.RECORD_MIN_TIME * 1000)) {
                Toast.makeText(getContext(), R.string.record_too_short, Toast.LENGTH_SHORT).show();
                resetRecord(false);
            } else {
                // The success toast needs the file to exist, but the listener is notified either
                // way.
                recordVoice = new File(BBSUtil.getRecordPath());
                if (recordVoice != null && recordVoice.exists()) {
                    Toast.makeText(getContext(), R.string.bbs_bottom_record_success, Toast.LENGTH_SHORT).show();
                }
                showPlayRecord(true);
                if (mListener != null) {
                    mListener.onRecordFinished(recordVoice, mCurrentRecordTime);
                }
            }
        }
    }

    /**
     * 取消录音
     */
    final void cancelRecord() {
        // Unlike endRecord, no listener is told of the finished recording; resetRecord deletes the
        // partial file and shows the record button again.
        if (mIsRecording) {
            BBSUtil.stopRecording();
            mRecordTimeView.cancelView();
            mIsRecording = false;
            mBottomRecordTxt.setText(R.string.record_voice_start_hint);
            mRecordBt.setBackgroundResource(R.drawable.record_bt);
            mHandler.removeCallbacks(limitDuration);
            // 结束录音动画
            stopAnimation();
            resetRecord(false);
        }
    }

    /**
     * 切换录音按钮与播放、重置按钮的显示
     */
    private void showPlayRecord(boolean isShowPlay) {
        // True shows the play and reset buttons in place of the record button and hint. During
        // playback the play button takes the stop background and the reset button is hidden.
        mRecordBt.setVisibility(isShowPlay ? GONE : VISIBLE);
        mRecordPlayBt.setVisibility(isShowPlay ? VISIBLE : GONE);
        mResetRecordBt.setVisibility(isShowPlay ? VISIBLE : GONE);
        mBottomRecordTxt.setVisibility(isShowPlay ? GONE : VISIBLE);
        if (isShowPlay) {
            @SuppressWarnings("deprecation") int bgId = mIsPlaying ? R.drawable.record_stop_bt_bg
                    : R.drawable.record_play_bt_bg;
            mRecordPlayBt.setBackgroundResource(bgId);
            mResetRecordBt.setVisibility(mIsPlaying ? GONE : VISIBLE);
        }

    }

    /**
     * 重置录音，删除已录制的文件
     */
    public void resetRecord(boolean fromUser) {
        // fromUser does not change what happens; every reset deletes the recording, notifies the
        // listener and returns to the record button.
        BBSUtil.deleteRecord();
        if (mListener != null) {
            mListener.onRecordReseted();
        }
        showPlayRecord(false);
    }

    /**
     * 设置录音开始结束监听器
     */
    public void setListener(RecordVoiceListener listener) {
        mListener = listener;
    }

    /**
     * 设置放录音监听器
     */
    public void setPlayListener(RecordVoicePlayListener listener) {
        mPlayListener = listener;
    }

    /**
     * 录音开始结束监听器
     */
    interface RecordVoiceListener {
        void onStartRecord();

        void onRecordFinished(File voice, int recordTime);

        void onRecordFailed();

        void onRecordCanceled();

        void onRecordReseted();
    }

    /**
     * 播放录音监听器
     */
    interface RecordVoicePlayListener {
        void onRecordStartPlay();

        void onRecordStopPlay();
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback ended on its own, so the flag is cleared before the buttons are redrawn in
        // their play state.
        mIsPlaying = false;
        showPlayRecord(true);
        if (mPlayListener != null) {
            mPlayListener.onRecordStopPlay();
        }
    }
}
