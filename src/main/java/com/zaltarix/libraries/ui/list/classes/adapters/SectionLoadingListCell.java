/*
 * Base view for the loading row that PaginableSectionListAdapter shows after a section's items.
 * Unlike LoadingListCell, it gets its layout id from the subclass through getCellLayout, and it
 * keeps the section index the adapter gives it so startRequestData asks for that section's next
 * page. The adapter reports results through dataLoaded, and its getView switches the cell to the
 * loading look while the section is waiting.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

public abstract class SectionLoadingListCell extends RelativeLayout {
	private PaginableSectionListAdapter adapter;
	private int sectionIndex;

	public SectionLoadingListCell(Context context) {
		super(context);
		init(context, null);
	}

	public SectionLoadingListCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SectionLoadingListCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	protected void init(Context context, AttributeSet attrs) {
		if (this.getCellLayout() < 1) {
			LogManager.e("You Must define a LoadingListCellOptions_cellViewLayout attribute for you loading list cell ");
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(this.getCellLayout(), this, true);
	}

	/**
	 * Called from the constructors before a subclass's field initializers run, so an override
	 * should return a constant resource id; a value below 1 leaves the cell empty.
	 */
	protected abstract int getCellLayout();

	public abstract void activeNormalMode();

	public abstract void activeRefreshMode();

	public abstract void activeLoadingMode();

	/**
	 * Does not switch to the loading look itself; the adapter ignores the call while that section
	 * is already waiting.
	 */
	public void startRequestData() {
		if (adapter != null) {
			adapter.requestDataForNextPage(this.sectionIndex);
		} else {
			LogManager.d("You should call setAdapter() on the loadingListCell to activate the reload function");
		}
	}

	public void dataLoaded(Exception mException) {
		if (mException == null) {
			this.activeNormalMode();
		} else {
			this.activeRefreshMode();
		}
	}

	public PaginableSectionListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(PaginableSectionListAdapter adapter) {
		this.adapter = adapter;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}
}
