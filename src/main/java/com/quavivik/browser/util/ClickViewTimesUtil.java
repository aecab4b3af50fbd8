/*
 * Watches touches in a fixed box near the top of a view, where y is between 0 and 100 and x is
 * between 350 and 750 pixels in the view's own coordinates, and calls a listener once a gesture
 * there completes. One method counts quick taps and the other times how long a press is held. Each
 * installs a new touch listener on the view, which replaces any listener set before, including one
 * set by the other method. Both keep their state inside the listener and return false, so the
 * view's own touch handling still runs.
 */
package com.quavivik.browser.util;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class ClickViewTimesUtil {


    public interface OnClickTimesListener {
        /**
         * 点击了指定次数
         */
        void onClickTimesComplete();
    }

    /**
     * clickView 连续点击一个View顶部100像素内的指定区域达到指定次数后回调
     */
    public static void clickView(View view, final int times,
                                 final OnClickTimesListener onClickTimesListener) {
        // One-element arrays let the anonymous listener change the tap count and the time of the
        // last counted tap, and keep both between events for this view.
        final int[] clickCount = {0};
        final long[] currentClick = {0};

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only a release inside the box is looked at, so a tap outside the box neither
                // counts nor resets the current run.
                if (event.getY() > 0 && event.getY() < 100
                        && event.getX() > 350 && event.getX() < 750) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A gap of more than 500 ms since the last counted tap starts a new run
                        // with a count of 1. The first tap always starts a run because
                        // currentClick begins at 0. Example with times = 3: releases at 0, 300 and
                        // 600 ms give counts 1, 2 and 3, and the third one fires the callback.
                        if (System.currentTimeMillis() - currentClick[0] > 500) {
                            currentClick[0] = 0;
                            clickCount[0] = 0;
                            currentClick[0] = System.currentTimeMillis();
                            clickCount[0]++;
                        } else {
                            if (currentClick[0] > 0) {
                                clickCount[0]++;
                                currentClick[0] = System.currentTimeMillis();
                                // Once the count reaches times, both values are reset after the
                                // callback, so the next tap starts a new run instead of counting
                                // toward times + 1.
                                if (clickCount[0] == times) {
                                    if (onClickTimesListener != null) {
                                        onClickTimesListener.onClickTimesComplete();
                                    }
                                    currentClick[0] = 0;
                                    clickCount[0] = 0;
                                }
                            } else {
                                currentClick[0] = 0;
                                clickCount[0] = 0;
                            }
                        }
                    }
                }
                // The event is not consumed, so other touch handling on the view still sees it.
                return false;
            }
        });
    }

    /**
     * longPressView 长按一个View顶部100像素内的指定区域达到指定秒数后回调
     */
    public static void longPressView(View view, final int times,
                                     final OnClickTimesListener onClickTimesListener) {

        view.setOnTouchListener(new View.OnTouchListener() {
            // The timer is kept in this listener so that a later UP or CANCEL can stop the hold
            // started by DOWN.
            private CountDownTimer mCountDownTimer;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN must fall inside the box. Other actions pass this check
                // anywhere, so lifting a finger outside the box still cancels the hold, and moving
                // out of the box does not.
                if (event.getAction() != MotionEvent.ACTION_DOWN || (event.getY() > 0 && event.getY() < 100
                        && event.getX() > 350 && event.getX() < 750)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A timer left from an earlier press is cancelled first, so two
                        // overlapping presses cannot both fire.
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                        // times is in seconds. Example: times = 5 gives a 5000 ms timer whose
                        // onFinish fires the callback unless UP or CANCEL arrives first. The 1000
                        // ms tick does nothing.
                        mCountDownTimer = new CountDownTimer(times * 1000, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                if (onClickTimesListener != null) {
                                    onClickTimesListener.onClickTimesComplete();
                                }
                            }
                        }.start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (mCountDownTimer != null) {
                            mCountDownTimer.cancel();
                            mCountDownTimer = null;
                        }
                    }
                }
                return false;
            }


        });
    }


}
