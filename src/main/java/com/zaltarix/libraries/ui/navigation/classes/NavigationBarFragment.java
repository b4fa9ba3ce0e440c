/*
 * Fills a default navigation bar with the contents of a NavigationBarItem, split into left, center
 * and right RelativeLayout regions that are located once in onCreateView. redrawNavigationBar,
 * which the parent class calls from onActivityCreated and from setNavigationBarItem, clears and
 * rebuilds the three regions and then sets the bar background. Whenever a center view is present,
 * configureTitle adds layout listeners that size the right region, give the center region equal
 * margins so the title sits centered, and make a text title visible only after that pass. If a
 * redraw runs before onCreateView has found the regions, it returns without drawing.
 */
package com.zaltarix.libraries.ui.navigation.classes;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.utils.DimensionUtils;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.navigation.R;

import java.util.List;

/**
 * <p>@link{NavigationBarFragment} Standard Navigation bar.
 * Use it if you don't have specific need to create your own navigation bar logic.</p>
 */

public class NavigationBarFragment extends AbstractNavigationBarFragment {

    /**
     * This layout contains {@link #getCenterViewId()} view inside.
     */
    private RelativeLayout centerLayout;

    /**
     * This layout contains all {@link android.view.View} added to the left part of the navigation
     * bar.
     */
    private RelativeLayout leftLayout;

    /**
     * This layout contains all {@link android.view.View} added to the right part of the navigation
     * bar.
     */
    private RelativeLayout rightLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three regions are looked up by the ids from the getters below, so a subclass that
        // overrides getLayoutRes must keep views with those ids, or override the getters, and
        // those views must be RelativeLayouts.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.centerLayout = this.searchView(getCenterViewId(), v, RelativeLayout.class);
        this.leftLayout = this.searchView(getLeftViewId(), v, RelativeLayout.class);
        this.rightLayout = this.searchView(getRightViewId(), v, RelativeLayout.class);
        return v;
    }

    /**
     * This method returns the layout resource associated to the {@link NavigationBarFragment}.
     *
     * @return the layout resource id.
     */
    @Override
    protected int getLayoutRes() {
        // Subclasses may override this; the region ids must still match the layout they return.
        return R.layout.fragment_navigation_bar_default;
    }

    /**
     * This method returns the view resource id associated with left bar.
     *
     * @return the view id associate with left bar.
     */
    protected int getLeftViewId() {
        return R.id.fragment_navigation_bar_left_view;
    }

    /**
     * This method returns the view resource id associated with center bar.
     *
     * @return the view id associate with center bar.
     */
    protected int getCenterViewId() {
        return R.id.fragment_navigation_bar_center_view;
    }

    /**
     * This method returns the view resource id associated with right bar.
     *
     * @return the view id associate with right bar.
     */
    protected int getRightViewId() {
        return R.id.fragment_navigation_bar_right_view;
    }

    /**
     * This method is called when the navigation bar need to be refreshed.
     */
    @Override
    protected void redrawNavigationBar() {
        // Returns early when there is no view yet, when the bar is hidden, or when onCreateView
        // has not stored the center region; in these cases the regions keep whatever they held
        // before.
        if (this.getView() == null || this.getView().getVisibility() == View.GONE || this.getView().getVisibility() == View.INVISIBLE || this.centerLayout == null) {
            return;
        }
        View contentView = null;
        Activity context = this.getActivity();
        NavigationBarItem item = this.getNavigationBarItem();

        // With no item or no activity, nothing is cleared and the previous content stays in place.
        if (item == null || context == null) {
            return;
        }

        // A text title is built when a positive title resource id or a title string is set; the
        // string wins when both are set.
        if (item.getTitle() > 0 || item.getTitleString() != null) {
            DGTextView textView = new DGTextView(context);
            if (item.getTitleString() != null) {
                textView.setText(item.getTitleString());
            } else {
                textView.setText(item.getTitle());
            }

            // The color value is used as a color resource id, and only positive ids are applied;
            // otherwise the DGTextView default color remains.
            if (item.getTitleColor() > 0) {
                textView.setTextColor(this.getResources().getColor(item.getTitleColor()));
            }

            if ( item.getTitleFont() > 0 ) {
                textView.setFont(item.getTitleFont());
            }

            // When no positive size is set, the title falls back to 20sp.
            if (item.getTitleSize() > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            // hide title while layout creation
            textView.setVisibility(View.INVISIBLE);
            // Limiting the title to one line with an end ellipsis lets configureTitle's inner
            // listener detect a title that does not fit between the side regions.
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Adds 5dp on each side of the title.
            params.leftMargin = params.rightMargin = DimensionUtils.convertDpToPxSize(context, 5);
            textView.setLayoutParams(params);
            contentView = textView;
            this.configureTitle();
        } else {
            // A custom title view is added as it is, and centering runs only when that view
            // exists.
            contentView = item.getTitleView();
            if (contentView != null) {
                this.configureTitle();
            }
        }

        // Clearing first keeps repeated redraws from stacking old title views.
        this.centerLayout.removeAllViews();
        if (contentView != null) {
            this.centerLayout.addView(contentView);
        }

        this.leftLayout.removeAllViews();
        List<View> leftViews = item.getLeftBarViews();
        if (leftViews != null && leftViews.size() > 0) {
            for (int i = 0; i < leftViews.size(); i++) {
                View view = leftViews.get(i);
                // Ids 1..n let each view refer to the one added before it; for example, with three
                // views the third gets id 3 and is placed RIGHT_OF id 2. The -1 passed to addRule
                // is RelativeLayout.TRUE, and the same ids may repeat in the right region because
                // each RelativeLayout resolves rules only among its own children.
                view.setId(i + 1);
                RelativeLayout.LayoutParams lp;
                if (view.getLayoutParams() != null) {
                    // Copies the width and height from the view's own params into fresh
                    // RelativeLayout params, so the placement rules go on the copy.
                    lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
                } else {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                if (i == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                } else {
                    lp.addRule(RelativeLayout.RIGHT_OF, i);
                }
                // Each left view gets a 5dp left margin, so the list reads from left to right
                // starting at the parent's left edge.
                lp.leftMargin = DimensionUtils.convertDpToPxSize(context, 5);
                this.leftLayout.addView(view, lp);
            }
        }

        this.rightLayout.removeAllViews();
        // A positive width can only come from an earlier configureTitle pass, so it is reset to
        // WRAP_CONTENT to let the region measure its new children. The cast requires the right
        // region's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) this.rightLayout.getLayoutParams();
        if (rightParams.width > 0) {
            rightParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        this.rightLayout.setLayoutParams(rightParams);
        List<View> rightViews = item.getRightBarViews();
        if (rightViews != null && rightViews.size() > 0) {
            for (int i = 0; i < rightViews.size(); i++) {
                View view = rightViews.get(i);
                // A right view still attached to an earlier parent is detached first, because
                // addView throws IllegalStateException for a child that already has a parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.setId(i + 1);
                RelativeLayout.LayoutParams lp;
                if (view.getLayoutParams() != null) {
                    lp = new RelativeLayout.LayoutParams(view.getLayoutParams());
                } else {
                    lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                }

                if (i == 0) {
                    // The first right view sits flush right and each next one is LEFT_OF its
                    // predecessor, so the list reads from right to left.
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                } else {
                    lp.addRule(RelativeLayout.LEFT_OF, i);
                }
                lp.rightMargin = DimensionUtils.convertDpToPxSize(this.getActivity(), 5);
                this.rightLayout.addView(view, lp);
            }
        }

        // A background drawable takes precedence over a color resource; when neither is set, null
        // is passed as the background.
        Drawable background = item.getBackgroundDrawable();
        if (background == null && item.getBackgroundColor() > 0) {
            background = new ColorDrawable(this.getResources().getColor(item.getBackgroundColor()));
        }
        ViewUtils.setBackgroundDrawable(this.getView(), background);
    }

    /**
     * This method centers the title once the navigation bar has been laid out.
     */
    private void configureTitle() {
        // The listener is attached to the fragment's root view and runs after layout, when the
        // measured widths are available.
        ViewUtils.addOnGlobalLayoutListener(this.getView(), new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int leftWidth = NavigationBarFragment.this.leftLayout.getMeasuredWidth();
                int rightWidth = 0;

                // Sums the space the right children need. For example, a fixed 40px child plus a
                // measured 30px child, each with a 10px right margin, gives 40+10+30+10 = 90.
                for (int i = 0; i < NavigationBarFragment.this.rightLayout.getChildCount(); i++) {
                    RelativeLayout.LayoutParams paramstmp = (RelativeLayout.LayoutParams) NavigationBarFragment.this.rightLayout.getChildAt(i).getLayoutParams();
                    // Fixed-width children count their width plus margins. Other children add their
                    // measured width plus margins.
                    if (paramstmp.width > 0) {
                        rightWidth += paramstmp.width + paramstmp.leftMargin + paramstmp.rightMargin;
                    } else {
                        rightWidth += NavigationBarFragment.this.rightLayout.getChildAt(i).getMeasuredWidth() + paramstmp.leftMargin + paramstmp.rightMargin;
                    }
                }

                ViewGroup.LayoutParams rightParams = NavigationBarFragment.this.rightLayout.getLayoutParams();
                // Adds 5dp of padding only when the right region has content, so an empty region
                // stays at width 0.
                rightParams.width = rightWidth + ((rightWidth > 0) ? DimensionUtils.convertDpToPxSize(NavigationBarFragment.this.getActivity().getApplicationContext(), 5) : 0);
                NavigationBarFragment.this.rightLayout.setLayoutParams(rightParams);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) NavigationBarFragment.this.centerLayout.getLayoutParams();
                // Both margins take the larger side width so the center region is symmetric about
                // the middle of the bar; with a left width of 60 and a right width of 90, both
                // margins become 90.
                params.leftMargin = params.rightMargin = Math.max(leftWidth, rightWidth);
                NavigationBarFragment.this.centerLayout.setLayoutParams(params);
                final View v = NavigationBarFragment.this.centerLayout.getChildAt(0);
                if (v != null) {
                    RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    // Centers the first center child inside the now symmetric center region.
                    tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    v.setLayoutParams(tvParams);
                    if (v instanceof TextView) {
                        // This second pass runs after the text has been laid out with the new
                        // margins.
                        ViewUtils.addOnGlobalLayoutListener(NavigationBarFragment.this.getView(), new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Layout l = ((TextView) v).getLayout();
                                if (l != null) {
                                    int lines = l.getLineCount();
                                    if (lines > 0) {
                                        // If the last line is ellipsized, the symmetric margins
                                        // leave too little room, so each margin falls back to its
                                        // own side's measured width, giving up exact centering in
                                        // exchange for more visible text.
                                        if (l.getEllipsisCount(lines - 1) > 0) {
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) NavigationBarFragment.this.centerLayout.getLayoutParams();
                                            params.leftMargin = NavigationBarFragment.this.leftLayout.getMeasuredWidth();
                                            params.rightMargin = NavigationBarFragment.this.rightLayout.getMeasuredWidth();
                                            NavigationBarFragment.this.centerLayout.setLayoutParams(params);
                                        }
                                    }
                                }
                                // The title is shown whether or not it was ellipsized, ending the
                                // hidden state set in redrawNavigationBar.
                                v.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }
}
