/*
 * Base for recognizers that register themselves as a view's touch listener. Each one holds a
 * gesture state, the last event set by a subclass, an enabled flag and a list of ignored views.
 * Subclasses update state and event from touches, then call notifyGestureListeners to pass
 * themselves to the single listener.
 */
package com.zaltarix.libraries.ui.classes.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class GestureRecognizer implements View.OnTouchListener {

	private IGestureRecognizerListener listener;

	private GestureRecognizerState state;

	private boolean gestureEnabled;

	private View view;

	/**
	 * Assigned only through setEvent by subclasses.
	 */
	private MotionEvent event;
	
	/**
	 * Weak references, so listing a view here does not keep it alive; the list is created on the
	 * first add.
	 */
	private List<WeakReference<View>> ignoredViews;

	public GestureRecognizer(View view) {
		this(view, null);
	}
	
	public GestureRecognizer(View view, IGestureRecognizerListener listener) {
		setGestureEnabled(true);
		this.view = view;
		this.listener = listener;
		// Replaces any touch listener the view had before.
		this.view.setOnTouchListener(this);
	}

	public View getView() {
		return view;
	}
	
	public Context getContext() {
		return getView().getContext();
	}

	public GestureRecognizerState getState() {
		return state;
	}

	protected void setState(GestureRecognizerState state) {
		this.state = state;
	}

	protected void notifyGestureListeners() {
		if (this.listener != null) {
			listener.onReceiveGestureEvent(this);
		}
	}

	public boolean isGestureEnabled() {
		return gestureEnabled;
	}

	public void setGestureEnabled(boolean gestureEnabled) {
		this.gestureEnabled = gestureEnabled;
	}

	public boolean interceptEvent(MotionEvent ev) {
		// Default policy: claim the stream whenever enabled; subclasses narrow it.
		return isGestureEnabled();
	}

	public MotionEvent getEvent() {
		return event;
	}

	protected void setEvent(MotionEvent event) {
		this.event = event;
	}
	
	public void addIgnoredView(View view) {
		if (ignoredViews == null) {
			ignoredViews = new ArrayList<WeakReference<View>>();
		}
		// Duplicates are allowed, and each removal takes out only one of them.
		ignoredViews.add(new WeakReference<View>(view));
	}
	
	public void removeIgnoredView(View view) {
		if (ignoredViews == null) {
			return;
		}

		int index = 0;
		int deleteIndex = -1;
		for (WeakReference<View> weakView : ignoredViews) {
			// Compares by identity and removes only the first match; cleared references are never
			// matched and stay in the list.
			if (weakView.get() == view) {
				deleteIndex = index;
				break;
			}
			index++;
		}

		if (deleteIndex > -1) {
			ignoredViews.remove(deleteIndex);
		}
	}
	
	protected List<WeakReference<View>> getIgnoredViews() {
		return ignoredViews;
	}

	@Override
	public String toString() {
		return String.format("GestureRecognizer [event=%s, state=%s, view=%s, listener=%s, gestureEnabled=%s]",
				event, state, view, listener, gestureEnabled);
	}
}
