package com.zaltarix.libraries.ui.classes.scrollviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ScrollViewCompat type that ScrollViewListener names. Nothing in the tree creates one or
 * registers a listener, so it adds no member of its own.
 */
public class ObservableScrollView extends ScrollViewCompat {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
