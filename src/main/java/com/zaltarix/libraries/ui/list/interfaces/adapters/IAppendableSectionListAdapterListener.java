/*
 * Listener contract for events from an AppendableSectionListAdapter; cells are addressed by
 * section, row and column rather than one flat position, and data-load and exception events carry
 * the section they concern.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableSectionListAdapter;

public interface IAppendableSectionListAdapterListener {

    void onCellClick(AppendableSectionListAdapter appendableSectionListAdapter, int section, int row, int column);
    boolean onCellLongClick(AppendableSectionListAdapter appendableSectionListAdapter, int section, int row, int column);
    void onDataLoaded(AppendableSectionListAdapter appendableSectionListAdapter, int section, int offset);
    void onExceptionOccurred(AppendableSectionListAdapter appendableSectionListAdapter, Exception exception, int section);

}
