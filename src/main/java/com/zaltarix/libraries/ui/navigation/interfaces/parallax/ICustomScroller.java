package com.zaltarix.libraries.ui.navigation.interfaces.parallax;

/**
 * Common face of CustomScroller and CustomOverScroller, so ParallaxFragment drives either one the
 * same way. The fling signature is the OverScroller one.
 */
public interface ICustomScroller {
    /**
     * While set, fling does nothing.
     */
    void setLockFling(boolean lockFling);

    void startScroll(int startX, int startY, int dx, int dy, int duration);

    void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    void forceFinished(boolean finished);

    boolean computeScrollOffset();

    int getCurrY();
}
