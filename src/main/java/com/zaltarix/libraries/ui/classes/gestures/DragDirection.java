/*
 * Axis and sign of the larger movement in a drag, or NONE.
 */
package com.zaltarix.libraries.ui.classes.gestures;

public enum DragDirection {
    NONE, LEFT, TOP, RIGHT, BOTTOM
}
