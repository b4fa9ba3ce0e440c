/*
 * Callback contract that an AppendableListAdapter consults to pick, per position, a cell class
 * implementing IGridCell and a column count, plus one touch listener for the whole adapter.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import android.view.View;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;

public interface IAppendableListAdapterDelegate {

    Class<? extends IGridCell> getCellClass(AppendableListAdapter appendableListAdapter, int position);
    int getNumberOfColumns(AppendableListAdapter appendableListAdapter, int position);
    View.OnTouchListener getOnTouchListener(AppendableListAdapter appendableListAdapter);

}
