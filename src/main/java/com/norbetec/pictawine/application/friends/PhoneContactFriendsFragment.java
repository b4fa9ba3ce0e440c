/*
 * Switches between two child fragments in a swapper layout for the phone contacts tab. The logged
 * child is presented when the connected user has a non-empty phone number, and the not-logged
 * child otherwise. After recreation it takes back whichever child is already presented, so it is
 * not built again. Search text from the parent's shared bar is forwarded to the logged child, only
 * while that child is presented.
 */
package com.norbetec.pictawine.application.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class PhoneContactFriendsFragment extends AbstractMessageBoxFragment implements PWSearchBarListener {

    private PhoneContactFriendsLoggedFragment loggedFragment;
    private PhoneContactFriendsNotLoggedFragment notLoggedFragment;
    private IUserManager userManager;

    public static PhoneContactFriendsFragment newInstance() {
        return DependencyInjectorHelper.inject(PhoneContactFriendsFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // After recreation the presented child survives but the fields do not, so the reference is
        // restored from it before the present methods run.
        if (getPresentedFragment() instanceof PhoneContactFriendsNotLoggedFragment) {
            this.notLoggedFragment = (PhoneContactFriendsNotLoggedFragment) getPresentedFragment();
        } else if (getPresentedFragment() instanceof PhoneContactFriendsLoggedFragment) {
            this.loggedFragment = (PhoneContactFriendsLoggedFragment) getPresentedFragment();
        }

        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // For example, a null user, a null phone or an empty phone "" all lead to the not-logged
        // child.
        if (this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().getPhone() != null && !this.userManager.getConnectedUser().getPhone().isEmpty()) {
            this.presentLoggedFragment();
        } else {
            this.presentNotLoggedFragment();
        }
        return v;
    }

    private void presentNotLoggedFragment() {
        if (this.notLoggedFragment == null) {
            // Only the not-logged child is created with a reference to this fragment. The logged
            // child is created without one.
            this.notLoggedFragment = PhoneContactFriendsNotLoggedFragment.newInstance(this);
        }
        this.presentFragment(this.notLoggedFragment);
    }

    protected void presentLoggedFragment() {
        if (this.loggedFragment == null) {
            this.loggedFragment = PhoneContactFriendsLoggedFragment.newInstance();
        }
        this.presentFragment(this.loggedFragment);
    }

    public PWSearchBar getSearchBar() {
        // Returns null when this fragment is not hosted inside FriendsFragment.
        return this.getParentFragment() instanceof FriendsFragment ? ((FriendsFragment) this.getParentFragment()).getSearchBar() : null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_friends_swapper;
    }

    @Override
    public void onSearchFieldTextChanged(String value) {
        // Every text change is handled like a full search request, so results follow each
        // keystroke.
        this.onSearchRequested(value);
    }

    @Override
    public void onSearchRequested(String value) {
        // While the not-logged child is showing, searches are dropped. When the logged child is
        // presented, loggedFragment has already been set by onCreateView or presentLoggedFragment.
        if (this.getPresentedFragment() instanceof PhoneContactFriendsLoggedFragment) {
            this.loggedFragment.onSearchRequested(value);
        }
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }
}
