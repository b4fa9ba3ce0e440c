/*
 * Shows an AppendableSectionListAdapter in the base fragment's list view, and saves and restores
 * the adapter's state and the scroll position. Unlike the non-section version, onCreateView builds
 * a new adapter on every call. Its state therefore comes from adapterBundle as last received
 * through onReceiveBundle, never from the adapter it replaces, and onReceiveBundle must run before
 * onCreateView for this to work. A fresh adapter is set up by configureAdapter, which by default
 * calls initializeSections. A wrapping scroll listener tracks the first visible position and its
 * pixel offset, then forwards to an optional listener. The fragment is the adapter's listener and
 * delegate, and its callbacks carry a section index, a row index within that section and a total
 * row index. Defaults are one LinearGridCell column per row and no-op callbacks.
 */
package com.zaltarix.libraries.ui.list.classes.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.LinearGridCell;
import com.zaltarix.libraries.ui.list.classes.adapters.Section;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;

public abstract class AbstractAppendableSectionListFragment extends DGListFragment implements
        IAppendableSectionListAdapterListener, IAppendableSectionListAdapterDelegate {

    private static final String ADAPTER_BUNDLE_KEY = "ADAPTER_BUNDLE";
    private static final String OFFSET_LIST_BUNDLE_KEY = "OFFSET_LIST";
    private static final String INDEX_LIST_BUNDLE_KEY = "INDEX_LIST";

    /**
     * Reassigned on each onCreateView, so a reference kept from getAdapter can point at an adapter
     * that is no longer shown.
     */
    private AppendableSectionListAdapter adapter;
    /**
     * Saved adapter state from the last received bundle. It stays set, so every later view
     * creation restores from it again until a new bundle replaces it.
     */
    private Bundle adapterBundle;
    /**
     * Pixel top of the first visible child; negative when that row is partly scrolled off.
     */
    private int offset;
    /**
     * Adapter position of the first visible row, counted over the whole list.
     */
    private int index;
    private AbsListView.OnScrollListener listScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // A new adapter on every call, even when one already exists.
        adapter = createAdapter();
        getListView().setAdapter(adapter);
        if (adapterBundle != null) {
            adapter.restoreState(adapterBundle);
        } else {
            configureAdapter();
        }
        // Attaches the adapter again after restoreState or configureAdapter has filled it.
        getListView().setAdapter(adapter);
        // The saved position is reapplied only when the first visible index or its pixel
        // offset is nonzero.
        if (index != 0 || offset != 0) {
            getListView().setSelectionFromTop(index, offset);
        }
        // Replaces any scroll listener already on the list; outside listeners go through
        // setListScrollListener, which is read on each event.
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
                // Offset is 0 when the list has no children. For example, row 7 at the top with 12
                // px hidden above gives index 7 and offset -12.
                offset = (v == null) ? 0 : v.getTop();

                if (listScrollListener != null) {
                    listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        return v;
    }

    public AppendableSectionListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Called on every onCreateView; subclasses override it to return an adapter subtype. The
     * fragment is passed as both listener and delegate.
     */
    protected AppendableSectionListAdapter createAdapter() {
        return new AppendableSectionListAdapter(getActivity(), createCellDrawer(), this, this);
    }

    protected abstract ISectionCellDrawer createCellDrawer();

    /**
     * Runs only when no adapter state was received; it is skipped when restoreState is used
     * instead.
     */
    protected void configureAdapter() {
        getAdapter().initializeSections();
    }

    @Override
    public int getNumberOfColumns(int section, AppendableSectionListAdapter adapter, int rowIndexInSection, int totalRowIndex) {
        return 1;
    }

    @Override
    public Class<? extends IGridCell> getCellClass(int section,AppendableSectionListAdapter adapter, int rowIndexInSection, int totalRowIndew) {
        return LinearGridCell.class;
    }

    /**
     * Per-section setup hook; empty here and overridden by subclasses.
     */
    @Override
    public void initializeSection(int sectionIndex, Section section) {

    }

    @Override
    public void onExceptionOccurred(AppendableSectionListAdapter adapter, Exception e, int sectionIndex) {

    }

    @Override
    public void onDataLoaded(AppendableSectionListAdapter adapter, int countData, int sectionIndex) {

    }

    @Override
    public void onCellClick(AppendableSectionListAdapter adapter, int sectionIndex, int indexInSection, int totalIndex) {

    }

    @Override
    public boolean onCellLongClick(AppendableSectionListAdapter adapter, int sectionIndex, int indexInSection, int totalIndex) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no adapter yet, the previously restored adapter bundle is written again if there is
        // one. Otherwise, on restore, configureAdapter runs instead.
        if (adapter != null) {
            outState.putBundle(ADAPTER_BUNDLE_KEY, adapter.saveState());
        } else if (adapterBundle != null) {
            outState.putBundle(ADAPTER_BUNDLE_KEY, adapterBundle);
        }
        // Always written, so the getInt defaults of 0 apply only to bundles that did not come from
        // here.
        outState.putInt(OFFSET_LIST_BUNDLE_KEY, offset);
        outState.putInt(INDEX_LIST_BUNDLE_KEY, index);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // A missing key gives null, which makes the next onCreateView call configureAdapter.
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
}
