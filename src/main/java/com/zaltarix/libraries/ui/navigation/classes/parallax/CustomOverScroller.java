package com.zaltarix.libraries.ui.navigation.classes.parallax;

import android.content.Context;
import android.widget.OverScroller;

import com.zaltarix.libraries.ui.navigation.interfaces.parallax.ICustomScroller;

/**
 * OverScroller whose fling can be locked. It can stand in for ScrollView's own scroller: with the
 * fling locked, the scroll view no longer flings by itself, while startScroll and springBack keep
 * working.
 */
public class CustomOverScroller extends OverScroller implements ICustomScroller {

    private boolean lockFling;

    public CustomOverScroller(Context context) {
        super(context);
    }

    @Override
    public void setLockFling(boolean lockFling) {
        this.lockFling = lockFling;
    }

    /**
     * The 8-argument fling also lands here, since OverScroller forwards it with no overscroll.
     */
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        if (!this.lockFling) {
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }
    }
}
