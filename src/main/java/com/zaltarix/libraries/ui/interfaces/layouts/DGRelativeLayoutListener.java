package com.zaltarix.libraries.ui.interfaces.layouts;

/**
 * Notified when the layout size changes. All values are in pixels.
 */
public interface DGRelativeLayoutListener {

    /**
     * Use this callback to get the new size of the layout
     *
     * @param w    current width in px
     * @param h    current height in px
     * @param oldW previous width in px
     * @param oldH previous height in px
     */
    void onSizeChanged(int w, int h, int oldW, int oldH);

}
