package com.zaltarix.libraries.ui.classes.scrollviews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Vertical counterpart of HorizontalScrollViewCompat. Touches landing inside a registered ignored
 * view are neither intercepted nor handled here, so that view can take them.
 */
public class ScrollViewCompat extends ScrollView {

    public static final int FINISHED_THRESHOLD = 2;
    private boolean touching;
    private boolean scrolling;
    private boolean requireDisallow;
    private int scrolled;
    /**
     * init scales this by screen density and truncates to int, e.g. 20 at density 2.0 becomes 40
     * pixels.
     */
    private int MIN_SCROLL_FOR_DISALLOW = 20;
    private GestureDetector gestureDetector;
    /**
     * Weak references keep registration from holding views alive. Cleared entries stay in the list
     * but are skipped when hit-testing.
     */
    private ArrayList<WeakReference<View>> ignoredViews;

    public ScrollViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ScrollViewCompat(Context context) {
        super(context);
        this.init(context);
    }

    public ScrollViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        this.MIN_SCROLL_FOR_DISALLOW *= getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // Events over an ignored view are never intercepted, and touching is not updated for them.
        if (this.isEventInIgnoredView(ev)) {
            result = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touching = true;
                    break;
            }
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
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
        boolean result = false;
        // Events over an ignored view return false, so this view does not consume them and its
        // touch state stays as it was.
        if ((!this.isEventInIgnoredView(event))) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touching = true;
                    break;
    
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.touching = false;
    
                    // If a scroll is still running, onScrollChanged ends it instead once the steps
                    // fall below FINISHED_THRESHOLD.
                    if (!this.scrolling) {
                        // Not currently scrolling so fire the scroll end event.
                        this.onScrollEnd();
    
                    }
                    break;
            }
            if (this.gestureDetector != null) {
                result = this.gestureDetector.onTouchEvent(event);
            }
            if (!result) {
                result = super.onTouchEvent(event);
            }
        }
        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int deltaY = Math.abs(t - oldt);

        // A step counts only if it is at least FINISHED_THRESHOLD and the offset lies strictly
        // inside the child's measured height. A child must be attached, since getChildAt(0) is
        // dereferenced.
        if (deltaY >= FINISHED_THRESHOLD
                && t < getChildAt(0).getMeasuredHeight()
                && t > 0) {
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

        // Total distance since the last onScrollStart, which resets it.
        this.scrolled += deltaY;

        // If we haven't already judged that this is a vertical scroll, check if
        // the vertical scroll exceeds minimum.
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
            // Judge that this is a vertical scroll so don't let the
            // parent container ScrollView touch events through.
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
        // parent ScrollView is blocked.
        this.touching = false;
        this.scrolling = false;
        this.requireDisallow = false;
    }

    /**
     * Called when scrolling has started.
     */
    public void onScrollStart() {
        // Resetting the total makes the threshold apply to each scroll on its own.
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

    /**
     * Duplicates are not checked, so a view added twice needs two removals.
     */
    public void addIgnoredView(View aView) {
        if (this.ignoredViews == null) {
            this.ignoredViews = new ArrayList<>();
        }
        this.ignoredViews.add(new WeakReference<View>(aView));
    }

    public void removeIgnoredView(View aView) {
        // Removes only the first entry whose referent is aView. Passing null removes the first
        // cleared entry.
        int position = -1;
        int i = 0;
        if (this.ignoredViews != null) {
            for (WeakReference<View> reference : this.ignoredViews) {
                if (reference.get() == aView) {
                    position = i;
                    break;
                }
                i++;
            }
            if (position > -1) {
                this.ignoredViews.remove(position);
            }

        }
    }

    protected List<WeakReference<View>> getIgnoredViews() {
        return this.ignoredViews;
    }

    /**
     * Tells whether the event lies inside the visible area of an ignored view.
     */
    protected boolean isEventInIgnoredView(MotionEvent anEvent) {
        boolean result = false;
        if (this.getIgnoredViews() != null) {
            Rect hitRect = new Rect();
            boolean visible = false;

            for (WeakReference<View> view : this.getIgnoredViews()) {
                if (view.get() == null) {
                    continue;
                }
                visible = view.get().getGlobalVisibleRect(hitRect);
                // Edges are exclusive, so a touch exactly on a border does not count. An ignored
                // view with no visible area never matches.
                if ((visible && (anEvent.getRawX() > hitRect.left)
                        && (anEvent.getRawX() < hitRect.right)
                        && (anEvent.getRawY() > hitRect.top)
                        && (anEvent.getRawY() < hitRect.bottom))) {
                    // Event is in view
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

}
