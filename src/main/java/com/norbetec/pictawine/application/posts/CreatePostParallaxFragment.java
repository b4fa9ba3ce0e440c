/*
 * Wraps one step of the post-creation flow in a parallax screen: a header fragment showing the
 * post's bitmap sits above a content fragment. newInstance sets up the header and its sizing
 * values. It turns on the top-bar OK button only when the content fragment implements
 * CreatePostParallaxFragmentListener, and the bar's OK click is then forwarded to that content.
 * pushParallax moves to the next step by pushing a new instance built from this one's postData and
 * bitmap, so each pushed step is handed the same PostData reference. The four fields are saved and
 * restored under the bundle keys below.
 */
package com.norbetec.pictawine.application.posts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.data.PostData;

public class CreatePostParallaxFragment extends ParallaxFragment {

    /**
     * These keys are used by both onSaveInstanceState and onReceiveBundle. Changing a key in only
     * one of them loses that value on restore.
     */
    private static final String POSTDATA_BUNDLE_KEY = "POSTDATA";
    private static final String BITMAP_BUNDLE_KEY = "BITMAP";
    private static final String SHOW_OK_BUTTON_BUNDLE_KEY = "SHOW_OK_BUTTON";
    private static final String NOT_RIGHT_WINE_BOTTOM_BAR_BUNDLE_KEY = "NOT_RIGHT_WINE_BOTTOM_BAR";

    private PostData postData;
    private Bitmap bitmap;
    private boolean showOkButton;
    /**
     * Starts false and is never set by newInstance. The bottom bar appears only if a caller turns
     * this on through setDisplayNotRightWineBottomBar before the view is created, and it is
     * cleared once the bar is clicked.
     */
    private boolean displayNotRightWineBottomBar;

    /**
     * The header gets the same bitmap as this fragment. showOkButton stays false unless the
     * content can receive the OK click, so the bar never offers a button that would do nothing.
     */
    public static CreatePostParallaxFragment newInstance(PostData postData, Bitmap bitmap, AbstractFragment contentFragment) {
        CreatePostParallaxFragment cppf = DependencyInjectorHelper.inject(CreatePostParallaxFragment.class);
        cppf.setPostData(postData);
        cppf.setBitmap(bitmap);
        cppf.setContentFragment(contentFragment);
        CreatePostParallaxHeaderFragment cpphf = CreatePostParallaxHeaderFragment.newInstance(bitmap);
        cppf.setHeaderFragment(cpphf);
        cppf.setHeaderHeightPercent(100);
        cppf.setHeaderAcceleration(0.5F);
        cppf.setHeaderHidePercent(75);
        if (contentFragment instanceof CreatePostParallaxFragmentListener) {
            cppf.setShowOkButton(true);
        }
        return cppf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // getNavigationBarItem depends on showOkButton, so the bar is refreshed once this
        // fragment's view exists. Controllers of any other type are left alone.
        if (getNavigationFragmentController() instanceof NavigationFragmentController) {
            ((NavigationFragmentController)getNavigationFragmentController()).refreshNavigationBar();
        }
        RelativeLayout notRightWineBottomBar = searchView(R.id.fragment_create_post_parallax_not_right_wine_btn, v, RelativeLayout.class);
        // The bar needs both the flag and a wine already on postData. postData must be non-null
        // here, because getWine is called on it without a check.
        if (displayNotRightWineBottomBar && postData.getWine() != null) {
            notRightWineBottomBar.setVisibility(View.VISIBLE);
            notRightWineBottomBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pushed step keeps this fragment's postData and bitmap in its parallax
                    // wrapper, but its content gets a fresh empty PostData. Clearing the flag
                    // afterwards means a later onCreateView of this fragment hides the bar.
                    pushParallax(CreatePostParallaxCreateWineFragment.newInstance(new PostData(), null));
                    setDisplayNotRightWineBottomBar(false);
                }
            });
        } else {
            notRightWineBottomBar.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void setContentFragment(AbstractFragment contentFragment) {
        super.setContentFragment(contentFragment);
    }

    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        if (showOkButton) {
            // The view is inflated with a null parent, which is why InflateParams is suppressed.
            // It is added as a right bar view only when showOkButton is true.
            View v = LayoutInflater.from(context).inflate(R.layout.top_bar_ok_button_view, null);
            item.setRightBarViews(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOkClick();
                }
            });
        }
        item.setTitle(R.string.publish);
        return item;
    }

    private void handleOkClick() {
        // Does nothing if the content fragment is not a listener, so the OK click is simply
        // dropped in that case.
        if (getContentFragment() instanceof CreatePostParallaxFragmentListener) {
            ((CreatePostParallaxFragmentListener)getContentFragment()).handleOkClick();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_create_post_parallax;
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Mirrors onSaveInstanceState key by key. A boolean key missing from the bundle reads as
        // false.
        postData = bundle.getParcelable(POSTDATA_BUNDLE_KEY);
        bitmap = bundle.getParcelable(BITMAP_BUNDLE_KEY);
        showOkButton = bundle.getBoolean(SHOW_OK_BUTTON_BUNDLE_KEY);
        displayNotRightWineBottomBar = bundle.getBoolean(NOT_RIGHT_WINE_BOTTOM_BAR_BUNDLE_KEY);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POSTDATA_BUNDLE_KEY, postData);
        outState.putParcelable(BITMAP_BUNDLE_KEY, bitmap);
        outState.putBoolean(SHOW_OK_BUTTON_BUNDLE_KEY, showOkButton);
        outState.putBoolean(NOT_RIGHT_WINE_BOTTOM_BAR_BUNDLE_KEY, displayNotRightWineBottomBar);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void setPostData(PostData postData) {
        this.postData = postData;
    }

    public void pushParallax(AbstractFragment af) {
        // Each call builds a whole new parallax fragment, header included, around af. This is how
        // the bitmap and postData travel with every pushed step.
        getNavigationFragmentController().pushFragment(newInstance(postData, bitmap, af), new FragmentControllerOptions(true));
    }

    public boolean isShowOkButton() {
        return showOkButton;
    }

    public void setShowOkButton(boolean showOkButton) {
        this.showOkButton = showOkButton;
    }

    public boolean isDisplayNotRightWineBottomBar() {
        return displayNotRightWineBottomBar;
    }

    public void setDisplayNotRightWineBottomBar(boolean displayNotRightWineBottomBar) {
        this.displayNotRightWineBottomBar = displayNotRightWineBottomBar;
    }
}
