/*
 * Classifies fling gestures into four swipe directions. A caller passes touch events to onTouch,
 * the GestureDetector hands each fling to the inner listener, and that listener calls one of the
 * empty onSwipe methods that subclasses override.
 */
package com.quavivik.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeTouchListener {

	private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener());

	public boolean onTouch(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeLeft() {
	}

	public void onSwipeRight() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}

	private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Distance is in pixels from MotionEvent coordinates; velocity is in pixels per second, as
		 * GestureDetector reports it.
		 */
		private static final int SWIPE_MIN_DISTANCE = 100;
		private static final int SWIPE_MIN_VELOCITY = 100;

		@Override
		public boolean onDown(final MotionEvent e) {
			// Returning true from onDown lets the detector keep tracking the gesture so it can
			// report the fling.
			return true;
		}

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();

				// The dominant axis wins: for example, dx = -150 and dy = 40 is horizontal, and
				// with enough speed it calls onSwipeLeft; equal magnitudes fall into the vertical
				// branch.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
						if (diffX > 0) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
					}
				} else {
					if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
						if (diffY > 0) {
							onSwipeBottom();
						} else {
							onSwipeTop();
						}
					}
				}
			} catch (Exception exception) {
				// Any exception, including one thrown by an onSwipe override, is printed and
				// swallowed here.
				exception.printStackTrace();
			}
			// Always reports the fling as not consumed, even after a swipe callback has run.
			return false;
		}
	}
}
