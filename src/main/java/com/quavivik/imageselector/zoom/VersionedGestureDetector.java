package com.quavivik.imageselector.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** 
 * @ClassName: VersionedGestureDetector 
 * @Description: A class that can be used to register for single- and multi-touch gesture-based
 * manipulation of an object on the screen, including scales, drags and flings.
 */  
public abstract class VersionedGestureDetector {
	static final String TAG = "VersionedGestureDetector";
	GestureListener listener;
	/**
	 * Picks an implementation by SDK level: below 5 single-pointer only, 5 to 7 multi-touch
	 * without pinch scaling, 8 and up adds pinch scaling. The listener is assigned after
	 * construction, so constructors must never call it.
	 */
	public static VersionedGestureDetector create(Context context,
			GestureListener listener) {
		VersionedGestureDetector detector;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			detector = new BaseGestureDetector(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			detector = new MultiTouchDetector(context);
		} else {
			detector = new ScaleDetector(context);
		}
		detector.listener = listener;
		return detector;
	}
	public abstract boolean onTouchEvent(MotionEvent event);
	public abstract boolean isInProgress();
	
	/** 
	 * @ClassName: GestureListener 
	 * @Description: The listener for receiving notifications when gestures occur.
	 *  
	 */
	public interface GestureListener {
		
		/** 
		 * @Title: onDrag 
		 * @Description: Called when a drag event is in progress
		 * @param @param dx Change in x position since last update
		 * @param @param dy Change in y position since last update 
		 * @return void 
		 */  
		 void onDrag(float dx, float dy);
		/** 
		 * @Title: onFling 
		 * @Description: Called when a fling event occured
		 * @param @param startX new x position
		 * @param @param startY new y position
		 * @param @param velocityX change in x per second (px/s)
		 * @param @param velocityY chage in y per second (px/s) 
		 * @return void 
		 */  
		 void onFling(float startX, float startY, float velocityX,
				float velocityY);
		 void onScale(float scaleFactor, float focusX, float focusY);
	}
	/**
	 * Targets API 8 because ScaleGestureDetector was added at that level. Every event goes to the
	 * pinch detector first, then to the drag and fling logic, so both see the whole gesture.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static class ScaleDetector extends MultiTouchDetector {

		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * scaleDetector is built on line 73.
		 */
		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(
				this);
		private final ScaleGestureDetector scaleDetector;

		public ScaleDetector(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		@Override
		public boolean isInProgress() {
			// Reports only the pinch state; a drag or fling never counts as in progress.
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			scaleDetector.onTouchEvent(event);
			return super.onTouchEvent(event);
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static class MultiTouchDetector extends BaseGestureDetector {

		private static final int INVALID_POINTER_ID = -1;
		private int activePointerId = INVALID_POINTER_ID;
		private int activePointerIndex = 0;

		public MultiTouchDetector(Context context) {
			super(context);
		}

		@Override
		float getX(MotionEvent event) {
			// When the tracked pointer index is not valid for this event, falls back to the
			// event's first pointer instead of throwing.
			try {
				return event.getX(activePointerIndex);
			} catch (Exception e) {
				return event.getX();
			}
		}

		@Override
		float getY(MotionEvent event) {
			try {
				return event.getY(activePointerIndex);
			} catch (Exception e) {
				return event.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				activePointerId = INVALID_POINTER_ID;
				break;
			// If the tracked finger lifts, the other of the first two pointers takes over. lastX
			// and lastY are rebased to it so the next move does not jump by the gap between
			// fingers, e.g. fingers at x 100 and 400 would give dx 300.
			case MotionEvent.ACTION_POINTER_UP:
				// The index of the lifted pointer is packed into the upper bits of the action
				// value.
				final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == activePointerId) {
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					activePointerId = event.getPointerId(newPointerIndex);
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
				}
				break;
			}

			// Pointer indexes can shift between events while ids stay stable, so the index is
			// looked up again on every event. With no active id, pointer id 0 is used.
			activePointerIndex = event
					.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId
							: 0);
			// Runs after the index update so the base getX and getY read the active pointer.
			return super.onTouchEvent(event);
		}
	}

	/** 
	 * @ClassName: BaseGestureDetector 
	 * @Description: A class that can be used to register for single-touch gesture-based
	 * manipulation of an object on the screen
	 */  
	private static class BaseGestureDetector extends VersionedGestureDetector {
		float lastX;
		float lastY;
		final float touchSlop;
		final float minFlingVelocity;
		private VelocityTracker velocityTracker;
		private boolean isDragging;

		@Override
		public boolean isInProgress() {
			// A single-pointer detector never has a gesture in progress.
			return false;
		}

		/** 
		 * Access the x position for the primary pointer of this event.
		 */  
		float getX(MotionEvent event) {
			return event.getX();
		}

		/** 
		 * Access the y position for the primary pointer of this event.
		 */  
		float getY(MotionEvent event) {
			return event.getY();
		}

		public BaseGestureDetector(Context context) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(context);
			// Both values come scaled for screen density, in pixels.
			minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
			touchSlop = configuration.getScaledTouchSlop();
		}

		/**
		 * Always returns true so the view keeps receiving the rest of the gesture.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);

				lastX = getX(event);
				lastY = getY(event);
				isDragging = false;
				break;
			case MotionEvent.ACTION_MOVE: {
				final float x = getX(event);
				final float y = getY(event);
				final float dx = x - lastX;
				final float dy = y - lastY;

				// A drag starts only once the distance from the down point reaches touchSlop. For
				// example, with slop 8, dx 6 and dy 6 give 8.49 and start it. Until then lastX and
				// lastY stay at the down point, so the first onDrag carries the whole accumulated
				// move.
				if (!isDragging) {
					// Use Pythagoras to see if drag length is larger than
					// touch slop
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}

				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					// The tracker is fed only while dragging, so movement within the slop does not
					// affect fling speed.
					if (null != velocityTracker) {
						velocityTracker.addMovement(event);
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isDragging) {
					if (null != velocityTracker) {
						lastX = getX(event);
						lastY = getY(event);

						velocityTracker.addMovement(event);

						// 1000 makes the velocities pixels per second.
						velocityTracker.computeCurrentVelocity(1000);

						final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
								.getYVelocity();

						// A fling needs only one axis to reach the minimum velocity.
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// Velocities are negated before they reach onFling, and the start
							// point is the lift position.
							listener.onFling(lastX, lastY, -vX, -vY);

						}
					}
				}

				// Released on every up, dragged or not. A fresh tracker is obtained on each down.
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				if (null != velocityTracker) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
			}
			return true;
		}
	}
}
