package com.zaltarix.libraries.ui.navigation.classes.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaltarix.libraries.ui.classes.scrollviews.ScrollViewCompat;
import com.zaltarix.libraries.ui.navigation.R;

/**
 * Outer scroll view of a ParallaxFragment. Its only child is the ParallaxRelativeLayout inflated
 * from parallax_scrollview, so it must have no children in XML. It stays a real ScrollView, since
 * ParallaxFragment swaps its scroller.
 */
public class ParallaxScrollView extends ScrollViewCompat {

    private ParallaxRelativeLayout parallaxRelativeLayout;

    private ParallaxFragment parallaxFragment;

    public ParallaxScrollView(Context context) {
        super(context);
        this.init(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.parallax_scrollview, this, true);
        this.parallaxRelativeLayout = (ParallaxRelativeLayout) this.findViewById(R.id.parallax_relativelayout);
    }

    public ParallaxRelativeLayout getParallaxRelativeLayout() {
        return this.parallaxRelativeLayout;
    }

    public void setParallaxFragment(ParallaxFragment parallaxFragment) {
        this.parallaxFragment = parallaxFragment;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fragment resizes its content to the new height, e.g. when the keyboard shows.
        if (this.parallaxFragment != null) {
            this.parallaxFragment.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
