/*
 * Delegate contract for a PaginableListAdapter: for a given offset it issues data requests,
 * supplies a LoadingListCell, and returns the offset and limit to use; each call receives the
 * adapter.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import com.zaltarix.libraries.ui.list.classes.adapters.LoadingListCell;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;

public interface IPaginableListAdapterDelegate {

    void requestData(PaginableListAdapter paginableListAdapter, int offset);
    LoadingListCell getLoadingListCell(PaginableListAdapter paginableListAdapter, int offset);
    int getOffset(PaginableListAdapter paginableListAdapter, int offset);
    int getLimit(PaginableListAdapter paginableListAdapter, int offset);

}
