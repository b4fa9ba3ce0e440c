/*
 * Turns the appendable list fragment into one backed by a PaginableListAdapter, and acts as its
 * paging delegate. Each page holds 20 items by default. The offset of a page is derived from the
 * limits of all the pages before it.
 */
package com.zaltarix.libraries.ui.list.classes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableListAdapterDelegate;

public abstract class AbstractPaginableListFragment extends AbstractAppendableListFragment implements IPaginableListAdapterDelegate {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected PaginableListAdapter createAdapter() {
        // The fragment is passed three times, filling each callback role the adapter takes.
        return new PaginableListAdapter(getActivity(), createCellDrawer(), this, this, this);
    }

    @Override
    protected abstract ICellDrawer createCellDrawer();

    /**
     * Left empty, so a fresh paginable adapter gets no extra setup.
     */
    @Override
    protected void configureAdapter() {
    }

    @Override
    public PaginableListAdapter getAdapter() {
        // The cast holds while createAdapter returns a PaginableListAdapter, because that is the
        // only place the base class gets its adapter.
        return (PaginableListAdapter) super.getAdapter();
    }

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        return 20;
    }

    @Override
    public int getOffset(PaginableListAdapter adapter, int page) {
        // Pages are 1-based, and the offset is the sum of getLimit over pages 1 to page-1. With
        // the default limit, page 1 gives 0 and page 3 gives 40. Page 0 or below also gives 0.
        // Overriding getLimit per page keeps offsets consistent.
        int offset = 0;
        for (int i = 1; i < page; ++i) {
            offset += this.getLimit(adapter, i);
        }
        return offset;
    }
}
