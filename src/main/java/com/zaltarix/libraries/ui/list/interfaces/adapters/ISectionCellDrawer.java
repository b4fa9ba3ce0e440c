/*
 * Section-aware cell drawer contract: getCell receives the section, row and column, while
 * getItemViewType takes only the data object.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface ISectionCellDrawer {

    boolean areAllItemsEnabled();
    boolean isEnabled(Object data);
    int getItemViewType(Object data);
    View getCell(View cell, ViewGroup parent, Object data, int section, int row, int column);

}
