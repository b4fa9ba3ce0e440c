package com.zaltarix.libraries.ui.navigation.classes.parallax;

import android.content.Context;
import android.widget.Scroller;

import com.zaltarix.libraries.ui.navigation.interfaces.parallax.ICustomScroller;

/**
 * Scroller whose fling can be locked. Scroller has no overscroll, so the overscroll distances of
 * the interface's fling are dropped.
 */
public class CustomScroller extends Scroller implements ICustomScroller {

    private boolean lockFling;

    public CustomScroller(Context context) {
        super(context);
    }

    @Override
    public void setLockFling(boolean lockFling) {
        this.lockFling = lockFling;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        if (!this.lockFling) {
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }
}
