/*
 * Callback that a recognizer calls with itself on each notified event.
 */
package com.zaltarix.libraries.ui.classes.gestures;

public interface IGestureRecognizerListener {
	void onReceiveGestureEvent(GestureRecognizer gestureRecognizer);
}
