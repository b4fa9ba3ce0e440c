/*
 * Contract for a container that holds an indexed sequence of cell views, with add, insert, remove,
 * lookup and count, a hint for the expected cell count, and paired update start and end hooks.
 */
package com.zaltarix.libraries.ui.list.interfaces.adapters;

import android.view.View;

public interface IGridCell {

    public void addCell(View cell);
    public void addCellAtIndex(View cell, int index);
    public void removeCellAtIndex(int index);
    public void removeAllCells();
    public View getCellAtIndex(int index);
    public int getCellCount();
    public void setExpectedCellCount(int expectedCellCount);
    public void onUpdateStart();
    public void onUpdateEnd();

}
