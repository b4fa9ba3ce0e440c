/*
 * Swaps between two child screens for Facebook friends, depending on whether the current Facebook
 * session can list friends. onCreateView first picks up whichever child fragment is already
 * presented. It then checks the access token and presents either the logged-in list or the
 * not-logged-in screen, creating each child lazily and keeping it in a field so later swaps reuse
 * it. Search text from the parent search bar is forwarded only to the logged-in child, and only
 * while it is the one presented. That child also calls back into presentNotLoggedFragment when the
 * server reports an invalid Facebook token.
 */
package com.norbetec.pictawine.application.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.facebook.AccessToken;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;

public class FacebookFriendsFragment extends AbstractMessageBoxFragment implements PWSearchBarListener {
    private FacebookFriendsLoggedFragment loggedFragment;
    private FacebookFriendsNotLoggedFragment notLoggedFragment;

    public static FacebookFriendsFragment newInstance() {
        return DependencyInjectorHelper.inject(FacebookFriendsFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // retrieve presented fragments
        if (this.getPresentedFragment() instanceof FacebookFriendsNotLoggedFragment) {
            this.notLoggedFragment = (FacebookFriendsNotLoggedFragment) this.getPresentedFragment();
        } else if (this.getPresentedFragment() instanceof FacebookFriendsLoggedFragment) {
            this.loggedFragment = (FacebookFriendsLoggedFragment) this.getPresentedFragment();
        }

        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        // The logged-in screen needs a non-null, unexpired token that also carries the
        // user_friends permission. A missing or expired token, or a token without that permission,
        // falls through to the not-logged-in screen.
        if (fbToken != null && !fbToken.isExpired() && fbToken.getPermissions().contains("user_friends")) {
            presentLoggedFragment();
        } else {
            presentNotLoggedFragment();
        }

        return v;
    }

    protected void presentNotLoggedFragment() {
        // The child is created once and kept, so presenting it again shows the same instance.
        if (this.notLoggedFragment == null) {
            this.notLoggedFragment = FacebookFriendsNotLoggedFragment.newInstance();
        }

        presentFragment(this.notLoggedFragment);
    }

    protected void presentLoggedFragment() {
        if (this.loggedFragment == null) {
            this.loggedFragment = FacebookFriendsLoggedFragment.newInstance();
        }

        presentFragment(this.loggedFragment);
    }

    public PWSearchBar getSearchBar() {
        // The bar comes from a FriendsFragment parent. Under any other parent this returns null.
        return this.getParentFragment() instanceof FriendsFragment ? ((FriendsFragment) this.getParentFragment()).getSearchBar() : null;
    }

    @Override
    public void onSearchFieldTextChanged(String text) {
        // Every text change is treated as a full search request.
        this.onSearchRequested(text);
    }

    @Override
    public void onSearchRequested(String text) {
        // Search is forwarded only while the logged-in child is presented. The not-logged-in
        // screen has no list to filter.
        if (this.getPresentedFragment() instanceof FacebookFriendsLoggedFragment) {
            this.loggedFragment.onSearchRequested(text);
        }
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_friends_swapper;
    }
}
