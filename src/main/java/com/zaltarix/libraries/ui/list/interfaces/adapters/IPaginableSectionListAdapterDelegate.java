/*
 * Sectioned counterpart of the paginable delegate: each call names the
 * PaginableSectionListAdapter, a section and an offset, so data requests, the
 * SectionLoadingListCell, the offset and the limit are all resolved per section.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import com.zaltarix.libraries.ui.list.classes.adapters.PaginableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.SectionLoadingListCell;

public interface IPaginableSectionListAdapterDelegate {

    void requestData(PaginableSectionListAdapter paginableSectionListAdapter, int section, int offset);
    SectionLoadingListCell getLoadingListCell(PaginableSectionListAdapter paginableSectionListAdapter, int section, int offset);
    int getOffset(PaginableSectionListAdapter paginableSectionListAdapter, int section, int offset);
    int getLimit(PaginableSectionListAdapter paginableSectionListAdapter, int section, int offset);
}
