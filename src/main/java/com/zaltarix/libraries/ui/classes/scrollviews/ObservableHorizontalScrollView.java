package com.zaltarix.libraries.ui.classes.scrollviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The HorizontalScrollViewCompat type that HorizontalScrollViewListener names. Nothing in the
 * tree creates one or registers a listener, so it adds no member of its own.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollViewCompat {

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
