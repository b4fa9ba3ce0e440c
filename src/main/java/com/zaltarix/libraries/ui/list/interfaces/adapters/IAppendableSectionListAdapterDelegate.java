/*
 * Delegate contract for an AppendableSectionListAdapter that reports how many sections exist and
 * picks the cell class and column count for each row type, section and row.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableSectionListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.Section;

public interface IAppendableSectionListAdapterDelegate {

    int getSectionCount();
    /**
     * Fills in the Section object it is handed for the given index instead of returning a new one.
     */
    void initializeSection(int section, Section sectionInfo);
    Class<? extends IGridCell> getCellClass(int rowType, AppendableSectionListAdapter appendableSectionListAdapter, int section, int row);
    int getNumberOfColumns(int rowType, AppendableSectionListAdapter appendableSectionListAdapter, int section, int row);
}
