/*
 * Shows an empty-favorites message worded for either the current user or another user. newInstance
 * gets the fragment from the dependency injector and records which case applies, and onCreateView
 * picks the matching string once the layout's text view is found.
 */
package com.norbetec.pictawine.application.presentationfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.norbetec.pictawine.R;

public class NoFavoriteFragment extends AbstractFragment {

    private boolean isCurrentUser;
    private DGTextView text;


    public static NoFavoriteFragment newInstance(boolean isCurrentUser) {
        NoFavoriteFragment nff = DependencyInjectorHelper.inject(NoFavoriteFragment.class);
        nff.setIsCurrentUser(isCurrentUser);
        return nff;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        text = this.searchView(R.id.fragment_no_favorite_text, v, DGTextView.class);
        // The flag must be set before the view is created; its default of false selects the text
        // for another user.
        if(this.isCurrentUser) {
            text.setText(R.string.you_have_no_favorite);
        } else {
            text.setText(R.string.he_has_no_favorite);
        }

        return v;

    }

    public void setIsCurrentUser(boolean isCurrentUser) {
        this.isCurrentUser = isCurrentUser;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_favorite;
    }
}
