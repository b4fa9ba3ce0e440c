package com.zaltarix.libraries.ui.classes.scrollviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollViewCompat that reports its offset changes and the end of each scroll to a
 * ScrollViewListener.
 */
public class ObservableScrollView extends ScrollViewCompat {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener aScrollViewListener) {
        this.scrollViewListener = aScrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    public void onScrollEnd() {
        super.onScrollEnd();
        if (this.scrollViewListener != null) {
            this.scrollViewListener.onScrollEnd(this);
        }
    }
}
