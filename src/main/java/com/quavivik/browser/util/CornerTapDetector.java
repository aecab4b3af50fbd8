/*
 * Counts quick successive taps inside a fixed screen region and fires a callback when the run
 * reaches a required count; also binds a long-press listener that uses the same region. Tap state
 * is kept in static one-element arrays, so every caller and every view shares one run of taps at a
 * time.
 */
package com.quavivik.browser.util;

import android.view.MotionEvent;
import android.view.View;

import com.quavivik.common.util.LogUtil;

public class CornerTapDetector {
    /**
     * One-element arrays give the static method a mutable counter and last-tap time shared across
     * all calls.
     */
    static final int[] clickCount = new int[1];
    static final long[] previousTimes = {0L};

    public static void detectCornerTap(MotionEvent event, final int requiredClickCount, final TapCallback callback){
        LogUtil.info("rkk-touch" + event.getX() + event.getY());
        // Only events with y between 0 and 100 and x between 350 and 750, exclusive, in the
        // event's coordinates are considered.
        if(event.getY() > 0 && event.getY() < 100 && event.getX() > 350 && event.getX() < 750){
            // Taps are counted on finger lift only.
            if(event.getAction() == MotionEvent.ACTION_UP){
                LogUtil.info("KKKkk-touch" + event.getX() + event.getY());
                // A gap over 500 ms starts a new run with this tap as the first: the count becomes
                // 1 and the current time is stored.
                if(System.currentTimeMillis() - previousTimes[0] > 500){  // 两次的事件间隔超过500ms，那么就算是重新点击。
                    LogUtil.debug("KKK sys time: "+System.currentTimeMillis() + " pre time "+ previousTimes[0]);
                    previousTimes[0] = 0;
                    clickCount[0] = 0;
                    previousTimes[0] = System.currentTimeMillis();
                    clickCount[0] ++;
                    LogUtil.debug("KKK -time out of 500ms");
                }else {
                    // 间隔在500ms内：累加点击次数，达到指定次数时触发回调并重置。
                    LogUtil.debug("KKK -time in 500ms ");
                    if(previousTimes[0] > 0){
                        clickCount[0] ++;
                        LogUtil.debug("KKK clickCount "+clickCount[0]);
                        previousTimes[0] = System.currentTimeMillis();
                        // Example with requiredClickCount 3: lifts at 0, 300 and 600 ms give
                        // counts 1, 2 and 3, so the third fires the callback and resets the run.
                        if(clickCount[0] == requiredClickCount){
                            if(callback != null) {
                                callback.onTriggered();
                                LogUtil.info("rkk-touch complete");
                            }
                            // Zeroing the time makes the next tap take the over-500 ms branch and
                            // begin a fresh run.
                            previousTimes[0] = 0;
                            clickCount[0] = 0;
                        }
                    }else {
                        LogUtil.debug("KKK -previousTimes < 0 ");
                        previousTimes[0] = 0;
                        clickCount[0] = 0;
                    }
                }
            }
        }
    }

    /**
     * Replaces any touch listener already set on the view.
     */
    public static void bindLongPress(View v, int seconds, TapCallback callback){
        // 绑定onTouchListener事件，长按指定秒数后触发回调
        v.setOnTouchListener(new LongPressTouchListener(seconds, callback));
    }
    public interface TapCallback{
        void onTriggered();
    }
}
