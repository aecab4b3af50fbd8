/*
 * A popup window that shows a seconds counter while a voice recording runs. Showing it through
 * showPopupMenu or showAboveView starts a java.util.Timer that raises mCurrentTime once per second
 * on the timer thread and posts an empty message to mHandler, which rewrites the text and
 * refreshes the popup. When the count reaches RECORD_MAX_TIME minus RECORD_NOTICE_REMAIN_TIME, the
 * text switches from elapsed to remaining seconds and the side padding narrows. Plain dismiss()
 * calls do nothing until cancelView sets mIsDimiss, so cancelView is the call that closes it; it
 * also stops the timer and returns the count.
 */
package com.hj.kubalib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hj.kubalib.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 录音计时的view
 */
public class RecordTimeView extends PopupWindow {

    public Context mContext;
    public LinearLayout mLinearLayout;
    private TextView mTimeTextView;
    private Timer mTime;
    private TimerTask mTask;
    /**
     * Gate read by dismiss(); it is set only in cancelView.
     */
    private boolean mIsDimiss;// 标记是否允许消失
    /**
     * Whole seconds since the timer started, raised by the timer thread.
     */
    int mCurrentTime;// 计时时间
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 未到提示阈值时显示已录秒数，否则显示剩余秒数
            if (mCurrentTime < (RecordVoiceDefaults.RECORD_MAX_TIME - RecordVoiceDefaults.RECORD_NOTICE_REMAIN_TIME)) {
                setTimeTextView(" " + mCurrentTime + "\"");
            } else {
                setTimeTextView(mContext.getResources().getString(R.string.bbs_record_remain_time,
                        (RecordVoiceDefaults.RECORD_MAX_TIME - mCurrentTime))
                        + "\"");
                mLinearLayout.setPadding(getPopWidthRemainTime(), 0, getPopWidthRemainTime(), 0);
            }
            // update() re-applies the popup's layout after the text and padding change, so the
            // window can resize to fit.
            RecordTimeView.this.update();
            mLinearLayout.invalidate();
        }

    };

    public RecordTimeView(Context context) {
        super(context);
        mContext = context;
        createMenu("0\"");// 默认显示0
    }

    /**
     * 创建显示计时的弹出视图
     */
    public void createMenu(String showMessage) {
        // 设置contentview的样式

        // textview显示的时间
        // 贴有背景和时间的linearlayout
        mLinearLayout = new LinearLayout(mContext);

        // 左右留白按屏幕宽度计算
        mLinearLayout.setPadding((getPopWidth() + 10), 0, (getPopWidth()), 0);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // 显示时间的textview
        mTimeTextView = new TextView(mContext);
        mTimeTextView.setGravity(Gravity.CENTER);// 设置里面的文字显示布局为居中
        mTimeTextView.setTextColor(Color.WHITE);
        mTimeTextView.setTextSize(18);
        mTimeTextView.setSingleLine();
        mTimeTextView.setText("" + showMessage);
        mTimeTextView.setBackgroundResource(R.drawable.bbs_record_times_bg);
        mTimeTextView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        mLinearLayout.addView(mTimeTextView);
        // 设置弹出窗口
        this.setContentView(mLinearLayout);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        // 动画效果 这里是弹出菜单动画.
        this.setAnimationStyle(android.R.anim.fade_out);
    }

    /**
     * 显示popupmenu，位于bottom下方
     */
    public void showPopupMenu(View bottom) {
        // 需要放在button下面
        this.showAsDropDown(bottom, 0, 45);
        startTimeTask();
    }

    /**
     * 在view之上显示
     */
    public void showAboveView(View bottom) {
        // Measures with no size limit so the content height is known before the popup is shown.
        mLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // showAsDropDown puts the popup's top at the anchor's bottom plus this offset. With a 100
        // px anchor and a 60 px popup the offset is -170, which leaves the popup's bottom 10 px
        // above the anchor's top.
        this.showAsDropDown(bottom, 0, (-bottom.getHeight() - mLinearLayout.getMeasuredHeight() - 10));
        startTimeTask();
    }

    /**
     * The popup is focusable, so an outside touch or the back key would normally close it; those
     * requests are ignored until cancelView allows it.
     */
    @Override
    public void dismiss() {
        if (mIsDimiss) {
            super.dismiss();
        }
    }

    /**
     * 关闭contenview
     * 
     * @return 返回计时时间
     */
    public int cancelView() {
        // Cancelling and nulling the timer makes a second call harmless, and it stops further
        // ticks before the count is returned.
        if (mTime != null) {
            mTime.cancel();
            mTime.purge();
            mTime = null;
        }
        if (this.isShowing()) {
            mIsDimiss = true;
            dismiss();
        }
        return mCurrentTime;
    }

    /**
     * 开始计时task
     */
    public void startTimeTask() {
        // The count restarts at zero on every show, and the first tick comes one second after
        // scheduling.
        mCurrentTime = 0;
        mTime = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                mCurrentTime++;
                mHandler.sendEmptyMessage(0);
            }
        };
        mTime.schedule(mTask, 1000, 1000);
    }

    /** 获取pop的宽度 */
    public int getPopWidth() {
        // Integer division runs first: a 720 px width gives 720 / 16 = 45, times 6, which is 270.
        return (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 16 * 6);
    }

    /** 获取显示剩余时间时pop的宽度 */
    public int getPopWidthRemainTime() {
        // Narrower padding for the longer remaining-time text: 720 / 14 = 51 (truncated), times 4,
        // which is 204.
        return (((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 14 * 4);
    }

    /** 获取录音时的计时器 */
    public TextView getTimeTextView() {
        return mTimeTextView;
    }

    /** 设置计时器 */
    void setTimeTextView(String message) {
        mTimeTextView.setText(message);
    }

}
