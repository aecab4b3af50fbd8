/*
 * Turns raw touch events into four swipe callbacks. Callers pass each MotionEvent to onTouch and
 * subclass to override the empty onSwipe hooks. The inner listener's onFling picks the axis with
 * the larger movement and fires a hook only when both distance and speed on that axis exceed the
 * thresholds.
 */
package com.quavivik.share;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavivik.common.util.DensityUtils;

public class SwipeTouchDetector
{
    private static final String TAG = "OnSwipeTouchListener";
    private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());
    private static final int SWIPE_DISTANCE_MIN = 150;
    private static final int SWIPE_VELOCITY_MIN = 100;

    /**
     * These start at the raw constants, but the constructor replaces them with values from
     * DensityUtils.dpToPx.
     */
    private int minSwipeDistance = SWIPE_DISTANCE_MIN;
    private int minSwipeVelocity = SWIPE_VELOCITY_MIN;

    public SwipeTouchDetector() {
        minSwipeDistance = DensityUtils.dpToPx(150.0F);
        minSwipeVelocity = DensityUtils.dpToPx(100.0F);
    }

    public boolean onTouch(MotionEvent event) {
        // The return value is whatever the GestureDetector reports, and onFling below returns
        // false.
        return gestureDetector.onTouchEvent(event);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger movement decides the axis. Example: diffX = -400, diffY = 50 is
                // horizontal; if 400 exceeds minSwipeDistance and |velocityX| exceeds
                // minSwipeVelocity, diffX is not above 5, so onSwipeLeft fires.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > minSwipeDistance && Math.abs(velocityX) > minSwipeVelocity) {
                        // Once the distance check has passed, this test splits the two directions
                        // by the sign of the movement.
                        if (diffX > 5) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    // vertical swipes compare against the unscaled thresholds
                    if (Math.abs(diffY) > SWIPE_DISTANCE_MIN && Math.abs(velocityY) > SWIPE_VELOCITY_MIN) {
                        if (diffY > 5) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception while reading the events is printed and the fling returns false
                // without firing a hook.
                exception.printStackTrace();
            }
            return result;
        }

    }

    /**
     * Empty hooks; subclasses override the directions they need.
     */
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
