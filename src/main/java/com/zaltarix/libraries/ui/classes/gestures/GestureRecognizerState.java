/*
 * Phases of a gesture; a recognizer's null state means none is active.
 */
package com.zaltarix.libraries.ui.classes.gestures;

public enum GestureRecognizerState {

	BEGAN, CHANGED, ENDED;
	
}
