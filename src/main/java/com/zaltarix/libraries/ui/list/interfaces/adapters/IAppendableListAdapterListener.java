/*
 * Listener contract for events from an AppendableListAdapter: clicks and long clicks by position,
 * data loads by offset, and exceptions; every method receives the adapter, so one listener can
 * serve several adapters.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;

public interface IAppendableListAdapterListener {

    void onCellClick(AppendableListAdapter appendableListAdapter, int position);
    boolean onCellLongClick(AppendableListAdapter appendableListAdapter, int position);
    void onDataLoaded(AppendableListAdapter appendableListAdapter, int offset);
    void onExceptionOccurred(AppendableListAdapter appendableListAdapter, Exception exception);

}
