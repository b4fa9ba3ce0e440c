/*
 * Callback interface receiving new and previous scroll positions for a horizontal scroll view.
 */
package com.zaltarix.libraries.ui.classes.scrollviews;

public interface HorizontalScrollViewListener {
    void onScrollChanged(ObservableHorizontalScrollView aScrollView, int x, int y, int oldx, int oldy);
}
