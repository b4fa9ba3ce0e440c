/*
 * Feeds a fragment pager from a list of fragments, and gives null for any position outside the
 * list. Fragments added later through add or addAll call notifyDataSetChanged, so the pager reads
 * the new count.
 */
package com.norbetec.pictawine.application.walkthrough;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerWalkthroughAdapter extends FragmentPagerAdapter {

    private List<AbstractFragment> fragments;

    /**
     * The list passed in is kept by reference, not copied. A null list becomes an empty one, so
     * getCount, add and addAll never meet null.
     */
    public ViewPagerWalkthroughAdapter(FragmentManager fm, List<AbstractFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    @Override
    public AbstractFragment getItem(int position) {
        // A position below 0 or at or past getCount gives null rather than throwing. For example,
        // with four pages, position 4 gives null.
        return position >= 0 && position < this.getCount() ? this.fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    public void add(AbstractFragment f) {
        this.fragments.add(f);
        this.notifyDataSetChanged();
    }

    public void addAll(List<AbstractFragment> list) {
        this.fragments.addAll(list);
        this.notifyDataSetChanged();
    }
}
