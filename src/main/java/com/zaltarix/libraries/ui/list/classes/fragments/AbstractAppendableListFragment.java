/*
 * Shows an AppendableListAdapter in the list view that the base fragment finds, and keeps the
 * adapter's state and the list's scroll position across instance-state save and restore. Values
 * taken in by onReceiveBundle must arrive before onCreateView, which builds the adapter only when
 * none exists. The new adapter then gets either restoreState with the saved bundle or
 * configureAdapter for a fresh start, and the saved position is reapplied. A wrapping scroll
 * listener records the position on every scroll and then forwards to an optional external
 * listener. The fragment acts as the adapter's listener and delegate, with defaults of one
 * LinearGridCell column per row and no-op callbacks.
 */
package com.zaltarix.libraries.ui.list.classes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.LinearGridCell;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;

public abstract class AbstractAppendableListFragment extends DGListFragment implements
        IAppendableListAdapterListener, IAppendableListAdapterDelegate {

    private static final String ADAPTER_BUNDLE_KEY = "ADAPTER_BUNDLE";
    private static final String OFFSET_LIST_BUNDLE_KEY = "OFFSET_LIST";
    private static final String INDEX_LIST_BUNDLE_KEY = "INDEX_LIST";

    /**
     * Built once and kept across view recreations, because onCreateView creates it only while
     * null, so a recreated view shows the same adapter and its loaded data.
     */
    private AppendableListAdapter adapter;
    /**
     * Adapter state from the last received bundle, used only when the adapter is first created;
     * null selects configureAdapter instead.
     */
    private Bundle adapterBundle;
    /**
     * Top pixel of the first visible child, which is negative when that row is partly scrolled
     * off; paired with index and passed to setSelectionFromTop.
     */
    private int offset;
    /**
     * Adapter position of the first visible row; updated on every scroll and saved with offset.
     */
    private int index;
    private AbsListView.OnScrollListener listScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        if (adapter == null) {
            adapter = createAdapter();
            if (adapterBundle != null) {
                adapter.restoreState(adapterBundle);
            } else {
                configureAdapter();
            }
        }
        // Attached on every call because the list view comes from the newly created view, while
        // the adapter may be an existing one.
        getListView().setAdapter(adapter);
        // The saved position is reapplied when either the first visible index or its pixel
        // offset is nonzero.
        if (index != 0 || offset != 0) {
            getListView().setSelectionFromTop(index, offset);
        }
        // Replaces any scroll listener already on the list; outside code must use
        // setListScrollListener. That field is read on each event, so it can be set or changed
        // after the view exists.
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                index = view.getFirstVisiblePosition();
                View v = view.getChildAt(0);
                // An empty list has no child, so offset falls back to 0. For example, with row 4
                // at the top scrolled up 30 px, index is 4 and offset is -30.
                offset = (v == null) ? 0 : v.getTop();

                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return v;
    }

    public AppendableListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Called only from onCreateView while no adapter exists; subclasses override it to return an
     * adapter subtype. The fragment is passed as both listener and delegate.
     */
    protected AppendableListAdapter createAdapter() {
        return new AppendableListAdapter(getActivity(), createCellDrawer(), this, this);
    }

    protected abstract ICellDrawer createCellDrawer();

    /**
     * Runs only for a fresh adapter and is skipped when saved adapter state is restored.
     */
    protected void configureAdapter() {}

    @Override
    public int getNumberOfColumns(AppendableListAdapter adapter, int rowIndex) {
        return 1;
    }

    @Override
    public Class<? extends IGridCell> getCellClass(AppendableListAdapter adapter, int rowIndex) {
        return LinearGridCell.class;
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {

    }

    @Override
    public void onDataLoaded(AppendableListAdapter appendableListAdapter, int countData) {

    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {

    }

    @Override
    public boolean onCellLongClick(AppendableListAdapter adapter, int index) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no adapter yet, the previously restored adapter bundle is written again if there is
        // one. Otherwise it reads as null after restore, and configureAdapter runs instead of restoreState.
        if (adapter != null) {
            outState.putBundle(ADAPTER_BUNDLE_KEY, adapter.saveState());
        } else if (adapterBundle != null) {
            outState.putBundle(ADAPTER_BUNDLE_KEY, adapterBundle);
        }
        // Always written, so the getInt defaults of 0 in onReceiveBundle apply only to bundles
        // that did not come from here.
        outState.putInt(OFFSET_LIST_BUNDLE_KEY, offset);
        outState.putInt(INDEX_LIST_BUNDLE_KEY, index);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // getBundle yields null when the key is absent, which leads onCreateView to call
        // configureAdapter.
        adapterBundle = bundle.getBundle(ADAPTER_BUNDLE_KEY);
        offset = bundle.getInt(OFFSET_LIST_BUNDLE_KEY, 0);
        index = bundle.getInt(INDEX_LIST_BUNDLE_KEY, 0);
    }

    public AbsListView.OnScrollListener getListScrollListener() {
        return listScrollListener;
    }

    public void setListScrollListener(AbsListView.OnScrollListener listScrollListener) {
        this.listScrollListener = listScrollListener;
    }

    @Override
    public View.OnTouchListener getOnTouchListener(AppendableListAdapter adapter) {
        // No touch listener by default.
        return null;
    }
}
