/*
 * Lays out one list row as a horizontal strip of equally wide cells. setExpectedCellCount makes
 * the column count the layout's weight sum, and each cell added through addCell or addCellAtIndex
 * gets weight 1 and, unless it already has LinearLayout params, zero width, so each takes 1/n of
 * the row. onUpdateEnd then pads the row with empty views up to that count, so a row with fewer
 * real cells keeps the same column widths as a full one.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;

public class LinearGridCell extends LinearLayout implements IGridCell {

    /**
     * Column count the row is split into, and the child count onUpdateEnd pads up to; init sets it
     * to 1.
     */
    private int expectedCellCount;

    public LinearGridCell(Context context) {
        super(context);
        this.init();
    }

    public LinearGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @SuppressLint("NewApi")
    public LinearGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        // In a layout editor preview the row keeps its given params and no weight sum is set.
        if (isInEditMode()) {
            return;
        }
        // A row built in code has no params yet; AbsListView params let the list give it full
        // width and content height.
        if (getLayoutParams() == null) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            this.setLayoutParams(params);
        }
        this.setExpectedCellCount(1);
    }

    @Override
    public void addCell(View view) {
        this.setLayoutParams(view);
        this.addView(view);
    }

    @Override
    public void addCellAtIndex(View view, int index) {
        this.setLayoutParams(view);
        this.addView(view, index);
    }

    @Override
    public View getCellAtIndex(int index) {
        return this.getChildAt(index);
    }

    @Override
    public void removeCellAtIndex(int index) {
        this.removeViewAt(index);
    }

    @Override
    public void removeAllCells() {
        this.removeAllViews();
    }

    @Override
    public int getCellCount() {
        // Padding views added by onUpdateEnd are counted too, and the index-based methods see them
        // as ordinary children.
        return this.getChildCount();
    }

    @Override
    public void setExpectedCellCount(int anExpectedCellCount) {
        this.expectedCellCount = anExpectedCellCount;
        this.setWeightSum(this.expectedCellCount);
    }

    private void setLayoutParams(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        LinearLayout.LayoutParams linearParams;
        // Width 0 leaves the width to the weight alone. Params of another layout type are
        // replaced, keeping only their height; existing LinearLayout params are reused with their
        // own width.
        if (params == null) {
            linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else if (!(params instanceof LinearLayout.LayoutParams)) {
            linearParams = new LinearLayout.LayoutParams(0, params.height);
        } else {
            linearParams = (LinearLayout.LayoutParams)params;
        }
        linearParams.weight = 1;
        v.setLayoutParams(linearParams);
    }

    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateEnd() {
        // For example, with an expected count of 3 and two cells added, one empty RelativeLayout
        // is appended and each child takes a third. A row that already has that many children or
        // more is left as it is.
        while (this.getChildCount() < this.expectedCellCount) {
            View v = new RelativeLayout(this.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            v.setLayoutParams(params);
            this.addView(v);
        }
    }
}
