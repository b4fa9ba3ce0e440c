/*
 * Positions each child vertically from the parent view's scroll offset to create a parallax
 * effect. Each child's acceleration is kept in a map, defaults to ACCELERATION_NORMAL, and scales
 * that offset. Both onLayout and setAcceleration go through renderView, which places the child at
 * the left edge with its measured size.
 */
package com.zaltarix.libraries.ui.navigation.classes.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class ParallaxRelativeLayout extends RelativeLayout {
    public static float ACCELERATION_NORMAL =  1.0f;
    public static float ACCELERATION_ZERO = 0.0f;

    public ParallaxRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ParallaxRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ParallaxRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (isInEditMode()) {
            return;
        }
    }

    /**
     * Created on the first setAcceleration call; a child missing from it falls back to
     * ACCELERATION_NORMAL.
     */
    private Map<View,Float> accelerations;

    public void addView(View child, float acceleration) {
        addView(child);
        setAcceleration(acceleration, child);
    }

    public void setAcceleration(float acceleration, View child) {
        setAcceleration(acceleration, child,  true);
    }

    /**
     * With render false the child keeps its current position until the next layout pass.
     */
    public void setAcceleration(float acceleration, View child, boolean render) {
        if (accelerations == null) {
            accelerations = new HashMap<>();
        }
        accelerations.put(child, acceleration);
        if (render) {
            renderView(child);
        }
    }

    public float getAcceleration(View child) {
        if (accelerations == null) {
            return ACCELERATION_NORMAL;
        }
        // Children added without an explicit acceleration use the normal one
        Float acceleration = accelerations.get(child);
        return acceleration != null ? acceleration : ACCELERATION_NORMAL;
    }

    @Override
    public void removeView(View view) {
        if (accelerations != null) {
            accelerations.remove(view);
        }
        super.removeView(view);
    }

    public void renderView(View child) {
        float acceleration = getAcceleration(child);
        int marginTop = ((LayoutParams) child.getLayoutParams()).topMargin;
        // The parent must be a View; its scroll offset drives the effect.
        int scrollY = ((View) getParent()).getScrollY();
        // Example: scrollY 100, acceleration 0.5 and margin 10 give 50 + 10 = 60. Acceleration 1.0
        // keeps the child at its margin, while 0.0 adds the full scroll, so the child stays still
        // on screen.
        int childTop = (int) (scrollY * (1.0 - acceleration)) + marginTop;
        child.layout(0,
                childTop,
                child.getMeasuredWidth(),
                childTop + child.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Starting at -1 lets the pre-increment reach index 0. getChildAt returns null past the
        // last child, which ends the loop.
        int position = -1;
        do {
            position++;
            View child = ParallaxRelativeLayout.this.getChildAt(position);

            if (child == null) {
                break;
            }
            renderView(child);
        } while (true);
    }
}
