/*
 * Countdown that fires the owning long-press listener's callback when it runs out; ticks are
 * ignored.
 */
package com.quavivik.browser.util;

import android.os.CountDownTimer;

class LongPressTimer extends CountDownTimer {
    final LongPressTouchListener owner;

    LongPressTimer(LongPressTouchListener owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millis) {
    }

    @Override
    public void onFinish() {
        // Reached only if the listener did not cancel the timer on lift or cancel before the time
        // ran out.
        if(owner.callback != null){
            owner.callback.onTriggered();
        }
    }
}
