package com.zaltarix.libraries.ui.classes.scrollviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;

/**
 * Horizontal scroll view that keeps its parent able to intercept touches until it has scrolled
 * more than MIN_SCROLL_FOR_DISALLOW pixels. It also tracks the touching and scrolling state.
 */
public class HorizontalScrollViewCompat extends HorizontalScrollView {

    /**
     * Smallest change between two offsets, in pixels, that counts as active scrolling. Smaller
     * steps are treated as the scroll ending.
     */
    public static final int FINISHED_THRESHOLD = 2;
    private boolean touching;
    private boolean scrolling;
    private boolean requireDisallow;
    private int scrolled;
    /**
     * init scales this by screen density and truncates to int, so 20 at density 1.5 becomes 30 and
     * at 1.33 becomes 26.
     */
    private int MIN_SCROLL_FOR_DISALLOW = 20;
    private GestureDetector gestureDetector;

    public HorizontalScrollViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public HorizontalScrollViewCompat(Context context) {
        super(context);
        this.init(context);
    }

    public HorizontalScrollViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.MIN_SCROLL_FOR_DISALLOW *= getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /*
     * Disallow the parent from intercepting the event, but wait until
     * we scroll a minimum threshold before forcing it.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean pDisallowIntercept) {
        // Requests from the superclass pass through here too. They are dropped until checkDisallow
        // sets requireDisallow, and onScrollEnd clears it again.
        if (this.requireDisallow) {
            super.requestDisallowInterceptTouchEvent(pDisallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                break;

            // On release the state resets at once only if no scroll is running. Otherwise
            // onScrollChanged ends it once the steps fall below FINISHED_THRESHOLD.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;

                if (!this.scrolling) {
                    // Not currently scrolling so fire the scroll end event.
                    this.onScrollEnd();

                }
                break;
        }
        // The gesture detector sees the event first. Normal scroll handling runs only if the
        // detector did not consume it.
        boolean result = false;
        if (this.gestureDetector != null) {
            result = this.gestureDetector.onTouchEvent(event);
        }
        if (!result) {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int deltaX = Math.abs(l - oldl);

        // A step counts only if it is at least FINISHED_THRESHOLD and the offset lies strictly
        // inside the child's measured width. A child must be attached, since getChildAt(0) is
        // dereferenced.
        if (deltaX >= FINISHED_THRESHOLD
                && l < getChildAt(0).getMeasuredWidth()
                && l > 0) {
            // We have just started scrolling, so fire a scroll start event.
            if (!this.scrolling) {
                this.onScrollStart();

            }
        } else {
            // Scrolling not just started.
            if ((!this.touching && this.scrolling)) {
                // If we're not touching (the finger is off the screen) then
                // scrolling has finished.
                this.onScrollEnd();
            }
            this.scrolling = false;
        }

        // Total distance since the last onScrollStart, which resets it. checkDisallow compares
        // this total with the threshold.
        this.scrolled += deltaX;

        // If we haven't already judged that this is a horizontal scroll, check if
        // the horizontal scroll exceeds minimum.
        if (!this.requireDisallow) {
            this.checkDisallow();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Check if we've scrolled enough to disallow parent touch events.
     */
    private void checkDisallow() {
        if (this.scrolled > this.MIN_SCROLL_FOR_DISALLOW) {
            // Judge that this is a horizontal scroll so don't let the
            // parent container touch events through.
            this.requireDisallow = true;
            // Below API 16 the disallow request is made explicitly.
            if (!ApiUtils.hasApi(16)) {
                this.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Called when scrolling has finished.
     */
    public void onScrollEnd() {
        // Clearing requireDisallow means the next gesture must pass the threshold again before the
        // parent is blocked.
        this.touching = false;
        this.scrolling = false;
        this.requireDisallow = false;
    }

    /**
     * Called when scrolling has started.
     */
    public void onScrollStart() {
        // Resetting the total makes the threshold apply to each scroll on its own rather than
        // across scrolls.
        this.scrolled = 0;
        this.scrolling = true;
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void setTouching(boolean touching) {
        this.touching = touching;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public GestureDetector getGestureDetector() {
        return this.gestureDetector;
    }

    public void setGestureDetector(GestureDetector aGestureDetector) {
        this.gestureDetector = aGestureDetector;
    }
}
