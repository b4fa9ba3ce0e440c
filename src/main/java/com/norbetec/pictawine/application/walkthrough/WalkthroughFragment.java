/*
 * Shows a four-page walkthrough in a swipeable pager with a circle indicator. onCreateView lets
 * the base fragment inflate the layout, then builds the adapter over the child fragment manager
 * from generatePages. It attaches the adapter to the pager and finally binds the indicator to that
 * pager. Instances come from DependencyInjectorHelper in newInstance, not from a direct
 * constructor call.
 */
package com.norbetec.pictawine.application.walkthrough;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;
import com.viewpagerindicator.lib.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WalkthroughFragment extends AbstractFragment {

    /**
     * The fourth slide looks up this tag in the activity's support fragment manager to remove the
     * walkthrough. Whoever adds this fragment must add it under this tag.
     */
    public static String WALKTHROUGH_TAG = "WALKTHROUGH_TAG";

    private ViewPagerWalkthroughAdapter viewPagerAdapter;
    private UninterceptableViewPager viewPager;
    private CirclePageIndicator viewPagerIndicator;

    public static WalkthroughFragment newInstance() {

        return DependencyInjectorHelper.inject(WalkthroughFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_walkthrough;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The pages are nested inside this fragment, so they are managed by its child fragment
        // manager and not by the activity's.
        this.viewPagerAdapter = new ViewPagerWalkthroughAdapter(getChildFragmentManager(), this.generatePages());
        this.viewPager = this.searchView(R.id.fragment_walkthrough_pager, v, UninterceptableViewPager.class);
        this.viewPager.setAdapter(this.viewPagerAdapter);
        this.viewPager.setCurrentItem(0);
        // Keeps up to two pages alive on each side of the current one. With four pages, standing
        // on the second or third page keeps all four pages created.
        this.viewPager.setOffscreenPageLimit(2);

        this.viewPagerIndicator = (CirclePageIndicator) v.findViewById(R.id.fragment_walkthrough_pager_indicator);
        // This is bound last, once the pager has its adapter, so the indicator has pages to count.
        this.viewPagerIndicator.setViewPager(this.viewPager);

        return v;
    }

    /**
     * The order of the list sets the swipe order. The last page holds the button that closes the
     * walkthrough.
     */
    private List<AbstractFragment> generatePages() {
        List<AbstractFragment> pages = new ArrayList<>();

        pages.add(new WalkthroughSlide1Fragment());
        pages.add(new WalkthroughSlide2Fragment());
        pages.add(new WalkthroughSlide3Fragment());
        pages.add(new WalkthroughSlide4Fragment());

        return pages;
    }
}
