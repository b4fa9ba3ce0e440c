/*
 * Base view for the extra row a PaginableListAdapter shows after its items while more pages may
 * follow. It inflates the layout named by its cellViewLayout attribute into itself, and subclasses
 * supply the normal and refresh looks. startRequestData shows the loading look and asks the
 * attached adapter for the next page, and the adapter later reports the outcome through
 * dataLoaded.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.list.R;

public abstract class LoadingListCell extends RelativeLayout {
    private PaginableListAdapter adapter;
    private int mCellLayout;

    public LoadingListCell(Context context) {
        super(context);
        this.init(context, null);
    }

    public LoadingListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public LoadingListCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // The id is copied out before recycle, which returns the TypedArray for reuse; 0 means the
        // attribute was not set.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingListCell, 0, 0);
        this.mCellLayout = a.getResourceId(R.styleable.LoadingListCell_cellViewLayout, 0);
        a.recycle();

        // Without a layout the error is logged and the cell stays empty. Changing the id later
        // through setCellLayout does not inflate anything.
        if (this.getCellLayout() < 1) {
            LogManager.e("You Must define a LoadingListCellOptions_cellViewLayout attribute for you loading list cell ");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(this.getCellLayout(), this, true);
    }

    public int getCellLayout() {
        return this.mCellLayout;
    }

    public void setCellLayout(int aCellLayout) {
        this.mCellLayout = aCellLayout;
    }

    public abstract void activeNormalMode();

    public abstract void activeRefreshMode();

    public void activeLoadingMode() {
    }

    /**
     * Needs setAdapter first. The cell switches to its loading look even when the adapter then
     * ignores the call because an earlier request is still pending.
     */
    public void startRequestData() {
        if (this.adapter != null) {
            this.activeLoadingMode();
            this.adapter.requestDataForNextPage();
        } else {
            LogManager.d("You should call setAdapter() on the loadingListCell to activate the reload function");
        }
    }

    /**
     * Called from the adapter's appendPage: a null exception restores the normal look, any other
     * value shows the refresh look.
     */
    public void dataLoaded(Exception mException) {
        if (mException == null) {
            this.activeNormalMode();
        } else {
            this.activeRefreshMode();
        }
    }

    public PaginableListAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(PaginableListAdapter anAdapter) {
        this.adapter = anAdapter;
    }
}
