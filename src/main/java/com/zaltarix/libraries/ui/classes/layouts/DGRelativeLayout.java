package com.zaltarix.libraries.ui.classes.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.ui.interfaces.layouts.DGRelativeLayoutListener;

/**
 * Relative layout that reports its size changes to a listener, e.g. to detect the soft keyboard
 * shrinking the window.
 */
public class DGRelativeLayout extends RelativeLayout {

    private DGRelativeLayoutListener listener;

    public DGRelativeLayout(Context context) {
        super(context);
    }

    public DGRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DGRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListener(DGRelativeLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every change is forwarded, including the first one with an old size of 0.
        if (this.listener != null) {
            this.listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
