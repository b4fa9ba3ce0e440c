/*
 * Detects single-finger drags on a view and reports their phase, movement, velocity and direction
 * to a listener. A layout's intercept step calls interceptEvent, which stores the event, records
 * the touch-down point and velocity tracker, and claims the stream once movement from that point
 * passes a per-axis threshold outside every ignored view. The view's touch events then reach
 * onTouch, which maps them to BEGAN, CHANGED and ENDED, updates velocity and notifies the
 * listener. After ENDED it clears the state and the dragging flag. Thresholds are given in
 * density-independent units and scaled by screen density.
 */
package com.zaltarix.libraries.ui.classes.gestures;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;

import java.lang.ref.WeakReference;

public class DragGestureRecognizer extends GestureRecognizer {

	public static final float DENSITY_INDEPENDENT_THRESHOLD = 200f;

	/**
	 * Static, so every instance shares it; each construction overwrites it with the density-scaled
	 * threshold, e.g. 200 × density 2.0 = 400.
	 */
	public static float SWIPE_THRESHOLD_VELOCITY = 200f;
	
	public static final float DELTA_DISABLED_NATIVE_INNER_SCROLL = 5;
	
	public static final float DELTA_ALLOWS_NATIVE_INNER_SCROLL = 45;
	
	/**
	 * Negative, so a min-delta setter keeps it negative after scaling, and allowsDragging then
	 * skips that axis.
	 */
	public static final float DELTA_DISABLED_DRAGGING = -1;

	private float velocityX;
	
	private float velocityY;
	
	private float initialX;
	
	private float initialY;
	
	private float previousX;
	
	private float previousY;

	/**
	 * Units passed to computeCurrentVelocity, set on the first BEGAN; 0 means not yet computed.
	 */
	private int pixelPerSecond;

	private VelocityTracker velocityTracker;

	private float screenDensity;
	 
	private float minDeltaX;
	
	private float minDeltaY;
	
	/**
	 * Set true once allowsDragging passes, and cleared only when onTouch resets after ENDED.
	 */
	private boolean isDragging;

	public DragGestureRecognizer(View view) {
		super(view);
		configure();
		// Density must be read before the min-delta setters, which multiply by it; otherwise both
		// thresholds would become zero.
		screenDensity = getContext().getResources().getDisplayMetrics().density;
		setMinDeltaX(DELTA_ALLOWS_NATIVE_INNER_SCROLL);
		setMinDeltaY(DELTA_ALLOWS_NATIVE_INNER_SCROLL);
	}
	
	public DragGestureRecognizer(View view, IGestureRecognizerListener listener) {
		super(view, listener);
		configure();
		screenDensity = getContext().getResources().getDisplayMetrics().density;
		setMinDeltaX(DELTA_ALLOWS_NATIVE_INNER_SCROLL);
		setMinDeltaY(DELTA_ALLOWS_NATIVE_INNER_SCROLL);
	}	
	
	private void configure() {
		float density = SharedApplicationContext.getSharedApplicationContext().getResources().getDisplayMetrics().density;  
		SWIPE_THRESHOLD_VELOCITY = (int) (DENSITY_INDEPENDENT_THRESHOLD * density);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		// Cancel On Two Fingers !!! NO MULTI TOUCH
		int pointerId = getFirstActionPointer();
		// The check reads the event stored by interceptEvent, not the argument; with no stored
		// event or a non-zero action index the event is left unhandled.
		if (pointerId == -1) {
			return false;
		}
		
		int eventAction = event.getActionMasked(); 
		if (eventAction != MotionEvent.ACTION_DOWN &&
			eventAction != MotionEvent.ACTION_MOVE &&
			eventAction != MotionEvent.ACTION_UP &&
			eventAction != MotionEvent.ACTION_CANCEL) {
			return false;
		}
		
		// When the first event seen here is a MOVE, as when a parent intercepts partway through a
		// stream, the gesture still begins with BEGAN.
		if (eventAction == MotionEvent.ACTION_MOVE && getState() == null) {
			eventAction = MotionEvent.ACTION_DOWN;
		}

		switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				if (pixelPerSecond == 0) {
					// Example: density 2.0 gives 500, so velocities come out as pixels per 500 ms.
					pixelPerSecond = (int) (1000.0 / screenDensity);
				}
				setState(GestureRecognizerState.BEGAN);
				break;
			case MotionEvent.ACTION_MOVE:
				// Needs the tracker that interceptEvent obtains on touch-down; UP and CANCEL
				// recycle it and set it to null.
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(pixelPerSecond);
				velocityX = velocityTracker.getXVelocity(pointerId);
				velocityY = velocityTracker.getYVelocity(pointerId);
				setState(GestureRecognizerState.CHANGED);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setState(GestureRecognizerState.ENDED);
				break;
		}
		
		// State advances even when disabled, but listeners are notified and the event consumed
		// only while the gesture is enabled.
		boolean enabled = isGestureEnabled();
		if (enabled) {
			notifyGestureListeners();
		}
		
		// Stored after notifying, so during the callback getDeltaX/Y measure from the previous
		// onTouch event to the stored event.
		previousX = event.getX();
		previousY = event.getY();
		
		// Reset after notifying so the listener still sees ENDED; the next stream starts from null
		// and must pass the threshold again.
		if (getState() == GestureRecognizerState.ENDED) {
			// RESET
			setState(null);
			isDragging = false;
		}

		return enabled;
	}
	
	public float getVelocityX() {
		return velocityX;
	}
	
	public float getVelocityY() {
		return velocityY;
	}

	public float getInitialX() {
		return initialX;
	}

	public float getInitialY() {
		return initialY;
	}

	public float getDeltaX() {
		// Returns 0 before any event has been stored.
		return getEvent() != null ? getEvent().getX() - previousX : 0;
	}

	public float getDeltaY() {
		return getEvent() != null ? getEvent().getY() - previousY : 0;
	}
	
	private int getFirstActionPointer() {
		MotionEvent event = getEvent();
		if (event == null) {
			return -1;
		}
		// Only the first pointer counts; an action on another pointer has a non-zero action index
		// and gives -1.
		return event.getActionIndex() == 0 ? event.getPointerId(0) : -1;
	}
	
	@Override
	public boolean interceptEvent(MotionEvent ev) {
		// Stored first, because getFirstActionPointer, allowsDragging and the deltas all read this
		// event.
		setEvent(ev);
		int pointerId = getFirstActionPointer();
		if (pointerId == -1) {
			return false;
		}

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				// A reused tracker is cleared so velocities from an earlier stream don't mix in.
				velocityTracker.clear();
				velocityTracker.addMovement(ev);
				initialX = ev.getX();
				initialY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a drag is recognized, the threshold is not checked again for the rest of
				// the stream.
				if (isDragging == false) {
					isDragging = allowsDragging();
				}
				if (isDragging) {
					return super.interceptEvent(ev);
				}
				break;
		}
		// DOWN, UP and CANCEL never claim the stream, so children still receive them.
		return false;
	}

	public float getMinDeltaX() {
		return minDeltaX;
	}
	
	public void setMinDeltaX(float minDeltaX) {
		// Given in dp and stored in pixels, e.g. 45 at density 2.0 stores 90; the getter returns
		// the scaled value.
		this.minDeltaX = minDeltaX * screenDensity;
	}
	
	public float getMinDeltaY() {
		return minDeltaY;
	}
	
	public void setMinDeltaY(float minDeltaY) {
		this.minDeltaY = minDeltaY * screenDensity;
	}
	
	protected boolean allowsDragging() {
		MotionEvent event = getEvent();
		
		// A touch inside any visible ignored view blocks dragging; raw screen coordinates are
		// compared with its global visible rect, edges excluded.
		if (getIgnoredViews() != null) {
			Rect rect = new Rect();
			for (WeakReference<View> view : getIgnoredViews()) {
				if (view.get() != null) {
					boolean visible = view.get().getGlobalVisibleRect(rect); 
					if (visible && event.getRawX() > rect.left && event.getRawX() < rect.right && event.getRawY() > rect.top && event.getRawY() < rect.bottom) {
						return false;
					}
				}
			}
		}
		
		// A negative minimum delta disables dragging on that axis
		if (getMinDeltaX() >= 0 && Math.abs(getInitialX() - event.getX()) > getMinDeltaX()) {
			return true;
		}
		
		// Either axis alone is enough. Example at density 2.0: minDeltaX 90, initialX 100, x 195
		// gives 95 > 90, so dragging starts.
		if (getMinDeltaY() >= 0 && Math.abs(getInitialY() - event.getY()) > getMinDeltaY()) {
			return true;
		}

		return false;
	}
	
	public DragDirection getDirection() {
		float deltaX = getDeltaX();
		float deltaY = getDeltaY();
		
		float moveX = Math.abs(deltaX);
		float moveY = Math.abs(deltaY);

		// The larger absolute delta picks the axis, and equal deltas, including both zero, give
		// NONE. Example: deltaX -10, deltaY 4 gives LEFT.
		if (moveX > moveY) {
			if (deltaX < 0) {
				return DragDirection.LEFT;
			} else if (deltaX > 0) {
				return DragDirection.RIGHT;
			}
		} else if (moveY > moveX) {
			if (deltaY < 0) {
				// Negative y means upward, since screen y grows downward.
				return DragDirection.TOP;
			} else if (deltaY > 0) {
				return DragDirection.BOTTOM;
			}
		}

		return DragDirection.NONE;
	}
	
	public int getFlingDirectionX() {
		return getFlingDirection(getVelocityX());
	}
	
	public int getFlingDirectionY() {
		return getFlingDirection(getVelocityY());
	}
	
	private int getFlingDirection(float velocity) {
		// Velocity is pixels per (1000 / density) ms, so multiplying by density gives pixels per
		// second; e.g. 250 × 2.0 = 500 > 400 gives 1.
		if (Math.abs(velocity * screenDensity) > SWIPE_THRESHOLD_VELOCITY) {
            return velocity > 0 ? 1 : -1;
        } else {
        	return 0;
        }
	}
}
