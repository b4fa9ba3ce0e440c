/*
 * Shows an empty message for either the followed page or the followers page, worded for the
 * current user or for someone else. newInstance accepts only FOLLOWED_PAGE or FOLLOWERS_PAGE. For
 * any other value it logs an error and returns null, so callers must check the result.
 * onCreateView picks one of four strings from the page and the isCurrentUser flag, and both must
 * be set before the view is created.
 */
package com.norbetec.pictawine.application.presentationfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.norbetec.pictawine.R;

public class NoFollowFragment extends AbstractFragment {

    /**
     * Page codes that newInstance accepts and onCreateView compares against.
     */
    public static int FOLLOWED_PAGE = 1;
    public static int FOLLOWERS_PAGE = 2;

    private int pageCalled;
    private boolean isCurrentUser;
    private DGTextView text;


    public static NoFollowFragment newInstance(int pageCalled, boolean isCurrentUser) {
        NoFollowFragment nff = null;
        // For example, newInstance(3, true) logs the error and returns null without creating a
        // fragment.
        if(pageCalled == FOLLOWED_PAGE || pageCalled == FOLLOWERS_PAGE) {
            nff = DependencyInjectorHelper.inject(NoFollowFragment.class);
            nff.setPageCalled(pageCalled);
            nff.setIsCurrentUser(isCurrentUser);
        } else {
            LogManager.e("Unknown follows page to load '" + pageCalled + "', abort.");
        }
        return nff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        text = this.searchView(R.id.fragment_no_follow_text, v, DGTextView.class);

        // If setPageCalled stored any other value, neither branch runs and the layout's own text
        // stays.
        if(pageCalled == FOLLOWED_PAGE) {
            if(this.isCurrentUser) {
                text.setText(R.string.you_have_no_followed);
            } else {
                text.setText(R.string.he_has_no_followed);
            }
        } else if(pageCalled == FOLLOWERS_PAGE) {
            if(this.isCurrentUser) {
                text.setText(R.string.you_have_no_followers);
            } else {
                text.setText(R.string.he_has_no_followers);
            }
        }

        return v;

    }

    public void setPageCalled(int pageCalled) {
        this.pageCalled = pageCalled;
    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_follow;
    }
}
