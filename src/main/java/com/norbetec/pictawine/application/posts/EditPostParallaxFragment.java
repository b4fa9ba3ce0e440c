/*
 * Hosts the post-editing screen as a parallax layout, with a header fragment for the post above
 * EditPostParallaxContentFragment, which holds the edit form. newInstance gives both children the
 * same Post and sets the header's height, acceleration and hiding options. The navigation bar item
 * carries the edit_post title.
 */
package com.norbetec.pictawine.application.posts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.domains.classes.posts.Post;

public class EditPostParallaxFragment extends ParallaxFragment {
    public static String POST_BUNDLE_KEY = "POST";
    private Post post;

    /**
     * The header and content receive the same Post instance. The content fragment copies the saved
     * values onto that instance after a successful edit, so the header's object carries the
     * changes too.
     */
    public static EditPostParallaxFragment newInstance(Post post) {
        EditPostParallaxFragment eppf = DependencyInjectorHelper.inject(EditPostParallaxFragment.class);
        EditPostParallaxHeaderFragment epphf = EditPostParallaxHeaderFragment.newInstance(post);
        eppf.setHeaderFragment(epphf);
        EditPostParallaxContentFragment eppcf = EditPostParallaxContentFragment.newInstance(post);
        eppf.setContentFragment(eppcf);
        eppf.setHeaderHeightPercent(45);
        eppf.setHeaderAcceleration(0.5f);
        eppf.setHeaderHidePercent(0);
        eppf.setAllowsFixHeader(false);
        return eppf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Only a NavigationFragmentController host gets an explicit refresh of its bar when this
        // view is created; other hosts are left as they are.
        if (this.getNavigationFragmentController() instanceof NavigationFragmentController) {
            ((NavigationFragmentController)this.getNavigationFragmentController()).refreshNavigationBar();
        }
        return v;
    }

    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.edit_post);
        return item;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(POST_BUNDLE_KEY, this.post);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.post = bundle.getParcelable(POST_BUNDLE_KEY);
    }
}
