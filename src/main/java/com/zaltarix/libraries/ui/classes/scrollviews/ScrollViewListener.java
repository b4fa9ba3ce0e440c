/*
 * Callback interface for vertical scroll position changes and for the end of scrolling.
 */
package com.zaltarix.libraries.ui.classes.scrollviews;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView aView, int x, int y, int oldx, int oldy);

    void onScrollEnd(ObservableScrollView aView);
}
