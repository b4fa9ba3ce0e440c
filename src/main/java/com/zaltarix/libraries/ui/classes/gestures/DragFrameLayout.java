package com.zaltarix.libraries.ui.classes.gestures;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Gesture frame layout driven by a DragGestureRecognizer; callers may cast getGestureRecognizer()
 * to it once started.
 */
public class DragFrameLayout extends GestureFrameLayout {

	public DragFrameLayout(Context context) {
		super(context);
	}

	public DragFrameLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public DragFrameLayout(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
	}

	@Override
	public void startGestureRecognizer(IGestureRecognizerListener listener) {
		// Each call replaces the previous recognizer, which also takes over the touch listener.
		setGestureRecognizer(new DragGestureRecognizer(this, listener));
	}
}
