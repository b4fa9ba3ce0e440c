/*
 * Contract for turning arbitrary data objects into cell views, with an enabled state and a view
 * type for each item.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface ICellDrawer {

    boolean areAllItemsEnabled();
    boolean isEnabled(Object data);
    int getItemViewType(Object data, int position);
    View getCell(View cell, ViewGroup parent, Object data, int position);

}
