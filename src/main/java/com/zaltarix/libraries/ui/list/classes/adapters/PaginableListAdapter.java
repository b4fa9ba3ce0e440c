/*
 * Extends the appendable list adapter with page-by-page loading behind a trailing loading row.
 * getCount adds one row after the items until the last page is known, and getView fills that row
 * with the delegate's LoadingListCell and, with auto-loading on, asks the delegate for page
 * currentPage + 1. The caller answers with appendPage, which clears the waiting flag, tells the
 * loading cell the outcome, advances currentPage by as many pages as the delivered items fill, and
 * decides whether the end was reached. isWaitingData allows one request at a time, and clear
 * resets the paging state.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableListAdapterDelegate;

import java.lang.ref.WeakReference;
import java.util.List;

public class PaginableListAdapter extends AppendableListAdapter {
	private static final String CURRENT_PAGE_BUNDLE_KEY = "CURRENT_PAGE";
	private static final String LAST_OFFSET_BUNDLE_KEY = "LAST_OFFSET";
	private static final String AUTO_LOAD_BUNDLE_KEY = "AUTO_LOAD";

	/**
	 * Held weakly, so the adapter does not keep the delegate reachable; each paging step calls
	 * get() on it.
	 */
	private WeakReference<IPaginableListAdapterDelegate> paginableDelegate;
	/**
	 * Pages already received; requests and loading cells always refer to page currentPage + 1.
	 */
	private int currentPage = 0;
	private boolean isLastOffset;
	/**
	 * Item count cached by getCount; getView and isEnabled treat it as the loading row's position,
	 * so getCount must have run since the items last changed.
	 */
	private int countValues;
	private LoadingListCell loadingCell;
	private boolean autoLoadPages = true;
	private boolean isWaitingData;

	public PaginableListAdapter(Context aContext, ICellDrawer aCellDrawer, IPaginableListAdapterDelegate aPaginableDelegate,
			IAppendableListAdapterListener anAppendableListener, IAppendableListAdapterDelegate anAppendableDelegate) {
		super(aContext, aCellDrawer, anAppendableListener, anAppendableDelegate);
        this.paginableDelegate = new WeakReference<>(aPaginableDelegate);
	}

    public PaginableListAdapter(Context aContext, ICellDrawer aCellDrawer, IPaginableListAdapterDelegate aPaginableDelegate) {
        this(aContext, aCellDrawer, aPaginableDelegate, null, null);
    }

    public PaginableListAdapter(Context aContext, ICellDrawer aCellDrawer, IPaginableListAdapterDelegate aPaginableDelegate,
                                IAppendableListAdapterListener anAppendableListener) {
        this(aContext, aCellDrawer, aPaginableDelegate, anAppendableListener, null);
    }

    public PaginableListAdapter(Context aContext, ICellDrawer aCellDrawer, IPaginableListAdapterDelegate aPaginableDelegate,
                                IAppendableListAdapterDelegate anAppendableDelegate) {
        this(aContext, aCellDrawer, aPaginableDelegate, null, anAppendableDelegate);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // The loading cell is fetched from the delegate each time the row is shown, and
        // convertView is not reused for it.
        if (position == this.countValues) {
            this.loadingCell = this.paginableDelegate.get().getLoadingListCell(this, this.currentPage + 1);
            // Rebinding the visible loading row sends no duplicate request while isWaitingData is
            // set.
            if (!this.isWaitingData && this.autoLoadPages) {
                this.requestDataForNextPage();
            }
            view = this.loadingCell;
        } else {
            view = super.getView(position, convertView, parent);
        }

        return view;
    }

	public void requestDataForNextPage() {
		// The flag stays set until appendPage or clear resets it; until then further calls only
		// log.
		if (!this.isWaitingData) {
            this.isWaitingData = true;
            this.paginableDelegate.get().requestData(this, this.currentPage + 1);
        } else {
            LogManager.d("Already waiting for data");
        }
	}

    @Override
	public int getCount() {
		if (this.items != null) {
			this.countValues = super.getCount();
			// With no items the count is 0, so getView is not asked for the loading row and the
			// first page has to be requested directly.
			if (this.countValues > 0) {
				return (this.isLastOffset) ? this.countValues : this.countValues + 1;
			}
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    public void appendPage(List<? extends Parcelable> pageContent, Exception error) {
        this.appendPage(pageContent, error, 0);
    }

	public void appendPage(List<? extends Parcelable> pageContent, Exception error, int offset) {
		if (this.loadingCell != null) {
			this.loadingCell.dataLoaded(error);
		}

		this.isWaitingData = false;

		if (error == null) {
            // Only items past offset count toward pages. The loop subtracts each following page's
            // limit; for example, with a limit of 20, 45 new items advance currentPage by 3 and
            // leave -15, so the end is reached, while 40 items advance it by 2 and leave 0, so
            // more pages may follow.
            int countNewData = (pageContent == null) ? 0 : pageContent.size() - offset;
            int itemsToLoad;

            // Runs at least once, so an empty or null page still advances currentPage by one and,
            // with a non-zero limit, marks the end.
            do {
                this.currentPage++;
                itemsToLoad = this.paginableDelegate.get().getLimit(this, this.currentPage);
                // A limit of 0 stops the loop and, by the test below, marks the end.
                if (itemsToLoad == 0) {
                    countNewData = 0;
                } else {
                    countNewData -= itemsToLoad;
                }
            } while (countNewData > 0);

			if (countNewData < 0 || (itemsToLoad == 0 && countNewData == 0)) {
				this.isLastOffset = true;
			}
		}

		// The data is passed on even when error is set; paging state changes only on success.
		this.appendData(pageContent, error);
	}

	@Override
	public void clear() {
		this.clear(true);
	}

	@Override
	public void clear(boolean canNotify) {
		// autoLoadPages keeps its value across a clear.
		super.clear(canNotify);
		this.currentPage = 0;
		this.isWaitingData = false;
		this.isLastOffset = false;
	}

    @Override
    public boolean isEnabled(int position) {
        // The loading row at row countValues is not clickable. Once the last page is reached
        // there is no loading row.
        if (this.isLastOffset) {
            return true;
        }
        return position != this.countValues;
    }

    @Override
    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void setCurrentPage(int aCurrentPage) {
        this.currentPage = aCurrentPage;
    }

    public LoadingListCell getLoadingCell() {
        return this.loadingCell;
    }

    public boolean isLastOffset() {
        return this.isLastOffset;
    }

    public void setLastOffset(boolean anIsLastOffset) {
        this.isLastOffset = anIsLastOffset;
    }

	@Override
	public Bundle saveState() {
		Bundle b = super.saveState();
		b.putInt(CURRENT_PAGE_BUNDLE_KEY, this.currentPage);
		b.putBoolean(LAST_OFFSET_BUNDLE_KEY, this.isLastOffset);
		b.putBoolean(AUTO_LOAD_BUNDLE_KEY, this.autoLoadPages);
		return b;
	}

	@Override
	public void restoreState(Bundle aState) {
		super.restoreState(aState);
		this.currentPage = aState.getInt(CURRENT_PAGE_BUNDLE_KEY);
		this.isLastOffset = aState.getBoolean(LAST_OFFSET_BUNDLE_KEY);
		this.autoLoadPages = aState.getBoolean(AUTO_LOAD_BUNDLE_KEY);
	}
}
