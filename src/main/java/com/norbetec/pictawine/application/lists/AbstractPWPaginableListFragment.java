/*
 * Base class for the app's paginated list fragments. It supplies this app's loading cell for the
 * paging footer, and asks the adapter for the first page when the view is built with no items yet.
 * Subclasses can opt out of that first request by overriding launchRequestAtStart.
 */
package com.norbetec.pictawine.application.lists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.list.classes.adapters.LoadingListCell;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.classes.fragments.AbstractPaginableListFragment;
import com.norbetec.pictawine.application.loadingcell.PWLoadingListCell;

public abstract class AbstractPWPaginableListFragment extends AbstractPaginableListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Requests data only when the adapter holds no items, whether null or empty, so a view
        // rebuilt with items already loaded does not fetch another page.
        if ((this.getAdapter().getItems() == null || this.getAdapter().getItems().isEmpty()) && launchRequestAtStart()) {
            this.getAdapter().requestDataForNextPage();
        }
        return v;
    }

    @Override
    public LoadingListCell getLoadingListCell(PaginableListAdapter anAdapter, int aPage) {
        LoadingListCell cell;
        if (anAdapter.getLoadingCell() != null) {
            cell = anAdapter.getLoadingCell();
        } else {
            cell = new PWLoadingListCell(this.getActivity());
            cell.setAdapter(anAdapter);
        }
        return cell;
    }

    protected boolean launchRequestAtStart() {
        return true;
    }
}
