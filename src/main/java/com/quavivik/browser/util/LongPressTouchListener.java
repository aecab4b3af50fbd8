/*
 * Starts a countdown when a finger goes down inside the same fixed region CornerTapDetector
 * checks, and cancels it when the finger lifts or the gesture is cancelled, so the callback fires
 * only if the press is held for the full duration.
 */
package com.quavivik.browser.util;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

final class LongPressTouchListener implements View.OnTouchListener {
    final int durationSeconds;
    final CornerTapDetector.TapCallback callback;
    private CountDownTimer timer;

    LongPressTouchListener(int seconds, CornerTapDetector.TapCallback callback) {
        this.durationSeconds = seconds;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Presses outside the region are ignored, while every other event passes, so a lift
        // anywhere cancels a running countdown.
        if(event.getAction() != MotionEvent.ACTION_DOWN || (event.getY() > 0 && event.getY() < 100 && event.getX() > 350 && event.getX() < 750)){
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                // A new press cancels any earlier countdown so only one runs at a time.
                if(timer != null){
                    timer.cancel();
                    timer = null;
                }
                // Example: seconds 3 gives a 3000 ms countdown with 1000 ms ticks.
                timer = new LongPressTimer(this,durationSeconds * 1000, 1000);
                timer.start();
            }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                if(timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
