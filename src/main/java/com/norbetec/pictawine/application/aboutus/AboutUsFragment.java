/*
 * Builds the screen through DependencyInjectorHelper and wires its three item views to navigation
 * pushes. The superclass builds the view, and each item found in it gets a click listener. The
 * three listeners differ only in the fragment they push onto this fragment's navigation
 * controller. The screen also gives a titled navigation bar item and a tracked view name.
 */
package com.norbetec.pictawine.application.aboutus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.external.FacebookPageFragment;
import com.norbetec.pictawine.application.external.TlvWebsiteFragment;
import com.norbetec.pictawine.application.external.YoutubeChannelFragment;

/**
 * "About us" screen of the settings. Each of its three items pushes a web page: the Facebook
 * page, the website and the YouTube channel.
 */
public class AboutUsFragment extends TrackedFragment {

    public static AboutUsFragment newInstance() {
        // Created through the injector rather than a constructor, the same way
        // PostContextMenuFragment and the pushed page fragments are obtained.
        return DependencyInjectorHelper.inject(AboutUsFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The three item ids below are looked up in the view the superclass returns, so each must
        // be present in it.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.searchView(R.id.fragment_about_us_facebook, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh page fragment and pushes it with the same options as the
                // other two items.
                AboutUsFragment.this.getNavigationFragmentController().pushFragment(FacebookPageFragment.newInstance(), new FragmentControllerOptions(true));
            }
        });
        this.searchView(R.id.fragment_about_us_website, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsFragment.this.getNavigationFragmentController().pushFragment(TlvWebsiteFragment.newInstance(), new FragmentControllerOptions(true));
            }
        });
        this.searchView(R.id.fragment_about_us_youtube, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsFragment.this.getNavigationFragmentController().pushFragment(YoutubeChannelFragment.newInstance(), new FragmentControllerOptions(true));
            }
        });
        return v;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_about_us;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        // Only the title is set on the item.
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.about_us);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        // Fixed name under which TrackedFragment's tracking reports this screen.
        return "About us";
    }
}
