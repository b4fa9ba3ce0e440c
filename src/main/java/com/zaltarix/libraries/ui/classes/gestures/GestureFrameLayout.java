/*
 * Lets a FrameLayout hand its touch stream to a GestureRecognizer whenever its own interception
 * declines. Once the recognizer claims a stream, parents are asked to stop intercepting.
 * Subclasses create the recognizer in startGestureRecognizer and register it with
 * setGestureRecognizer. Disabling gestures adds a full-size overlay child that swallows all
 * touches, so the children are blocked too.
 */
package com.zaltarix.libraries.ui.classes.gestures;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class GestureFrameLayout extends FrameLayout {

	private GestureRecognizer gestureRecognizer;
	
	/**
	 * Created once and kept for reuse; attached only while gestures are disabled.
	 */
	private View interactionOverlayView;

	public GestureFrameLayout(Context context) {
		super(context);
	}

	public GestureFrameLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public GestureFrameLayout(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}

	public abstract void startGestureRecognizer(IGestureRecognizerListener listener);

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The layout's own interception wins, and the recognizer is asked only when it declines.
		boolean hasBeenIntercepted = super.onInterceptTouchEvent(ev);
		if (gestureRecognizer != null && hasBeenIntercepted == false) {
			if (gestureRecognizer.interceptEvent(ev)) {
				// Stops ancestors such as scrolling parents from intercepting the rest of the
				// claimed stream.
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}
		}
		return hasBeenIntercepted;
	}

	public GestureRecognizer getGestureRecognizer() {
		return gestureRecognizer;
	}
	
	protected void setGestureRecognizer(GestureRecognizer gestureRecognizer) {
		this.gestureRecognizer = gestureRecognizer;
	}	

	public void stopGestureRecognizer() {
		// Only drops the reference; the recognizer is not detached from the view it listens to.
		gestureRecognizer = null;
	}

	public boolean isGestureRecognizerEnabled() {
		// An attached overlay reports disabled even with no recognizer; with neither, the layout
		// reports enabled.
		if (interactionOverlayView != null && interactionOverlayView.getParent() != null) {
			return false;
		}
		return gestureRecognizer != null ? gestureRecognizer.isGestureEnabled() : true;
	}

	public void setGestureRecognizerEnabled(boolean gestureRecognizerEnabled) {

		if (gestureRecognizer != null) {
			gestureRecognizer.setGestureEnabled(gestureRecognizerEnabled);
		}

		if (gestureRecognizerEnabled) {
			if (interactionOverlayView != null) {
				removeView(interactionOverlayView);
			}
		} else {
			if (interactionOverlayView == null) {
				interactionOverlayView = new View(getContext());
				FrameLayout.LayoutParams interactionParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				interactionOverlayView.setLayoutParams(interactionParams);
				interactionOverlayView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			}
			if (interactionOverlayView.getParent() == null) {
				// Added as the last child, so it is drawn on top and gets touches before the other
				// children.
				addView(interactionOverlayView, getChildCount());
			}
		}
	}
	
	public void addIgnoredView(View view) {
		// Forwarded only to the current recognizer; with none, the call does nothing and is not
		// remembered.
		if (gestureRecognizer != null) {
			gestureRecognizer.addIgnoredView(view);
		}
	}
	
	public void removeIgnoredView(View view) {
		if (gestureRecognizer != null) {
			gestureRecognizer.removeIgnoredView(view);
		}
	}
}
