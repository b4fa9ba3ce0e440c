/*
 * Section-aware form of PaginableListAdapter: each section keeps its own page count, waiting flag
 * and end flag in a PaginableSection, and each section still expecting pages gets a loading row
 * after its items. The superclass's row numbering leaves those rows out, so getView and isEnabled
 * walk the sections, count the loading rows before the requested row and subtract them before
 * delegating. Requests ask the delegate for page currentPage + 1 of one section, and appendPage
 * updates that section's paging state the way the single-list adapter does.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IPaginableSectionListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class PaginableSectionListAdapter extends AppendableSectionListAdapter {
	/**
	 * Held weakly and dereferenced with get() for each loading row, request and limit lookup.
	 */
	private WeakReference<IPaginableSectionListAdapterDelegate> paginableDelegate;

	public PaginableSectionListAdapter(Context aContext, ISectionCellDrawer aSectionCellDrawer, IPaginableSectionListAdapterDelegate aSectionListAdapterDelegate) {
		this(aContext, aSectionCellDrawer, aSectionListAdapterDelegate, null, null);
	}

	public PaginableSectionListAdapter(Context aContext, ISectionCellDrawer aSectionCellDrawer, IPaginableSectionListAdapterDelegate aSectionListAdapterDelegate, IAppendableSectionListAdapterListener aAppendableSectionListener) {
		this(aContext, aSectionCellDrawer, aSectionListAdapterDelegate, aAppendableSectionListener, null);
	}

	public PaginableSectionListAdapter(Context aContext, ISectionCellDrawer aSectionCellDrawer, IPaginableSectionListAdapterDelegate aSectionListAdapterDelegate, IAppendableSectionListAdapterDelegate anAppendableDelegate) {
		this(aContext, aSectionCellDrawer, aSectionListAdapterDelegate, null, anAppendableDelegate);
	}

	public PaginableSectionListAdapter(Context aContext, ISectionCellDrawer aSectionCellDrawer, IPaginableSectionListAdapterDelegate aSectionListAdapterDelegate, IAppendableSectionListAdapterListener aAppendableSectionListener, IAppendableSectionListAdapterDelegate anAppendableSectionDelegate) {
		// The superclass takes the appendable delegate before the listener, the reverse of this
		// constructor's parameter order.
		super(aContext, aSectionCellDrawer, anAppendableSectionDelegate, aAppendableSectionListener);
		this.paginableDelegate = new WeakReference<IPaginableSectionListAdapterDelegate>(aSectionListAdapterDelegate);
	}

	@Override
	public void initializeSections() {
		// Every section is created as a PaginableSection, which the cast in getSection relies on;
		// with no delegate nothing is created.
		if (this.getDelegate() != null) {
			for (int i = 0; i < this.getDelegate().getSectionCount(); i++) {
				Section aSection = new PaginableSection();
				this.getSections().append(i, aSection);
				this.getDelegate().initializeSection(i, aSection);
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int aRow, View aConvertView, ViewGroup aParent) {
		// Find the section of the row, counting the loading cells of the preceding sections
		int aSectionIndex = 0;
		int countLoadingCells = 0;
		// For example, with two sections, section 0 holding 5 rows without its last page and
		// section 1 having a SECTION_ROWS_CUMUL of 5, row 5 counts one loading row and 1 + 5 > 5
		// stops the loop at section 0. Row 6 does not stop it, ends on section 1 with one loading
		// row counted, and maps to row 5 of the superclass. The last section is never tested in
		// the loop.
		for (; aSectionIndex < this.getSections().size() - 1; aSectionIndex++) {
			int aSectionRowCumul = this.getSectionInfo(aSectionIndex + 1).get("SECTION_ROWS_CUMUL").intValue();
			if (!getSection(aSectionIndex).isLastOffset()) {
				countLoadingCells++;
			}
			if (countLoadingCells + aSectionRowCumul > aRow) {
				break;
			}
		}

		// Removes the current section's own loading row when the loop counted it, leaving only those
		// of preceding sections.
		// In the example this gives 0, and row 5 equals 0 + 5, so it is the loading row.
		if (aSectionIndex < this.getSections().size() - 1 && !getSection(aSectionIndex).isLastOffset()) {
			countLoadingCells--;
		}

		// The test below places a section's loading row at SECTION_ROWS_CUMUL plus
		// SECTION_ROW_COUNT once the earlier loading rows are removed.
		Map<String, Integer> aSectionInfo = this.getSectionInfo(aSectionIndex);

		// If we have to display the loading cell
		if (!getSection(aSectionIndex).isLastOffset()
				&& aRow - countLoadingCells == aSectionInfo.get("SECTION_ROWS_CUMUL").intValue() + aSectionInfo.get("SECTION_ROW_COUNT").intValue()) {

			// Fetch the loading cell from the delegate
			getSection(aSectionIndex).setLoadingCell(this.paginableDelegate.get().getLoadingListCell(this,
							getSection(aSectionIndex).getCurrentPage() + 1, aSectionIndex));

			// Set the section index on the loading cell
			getSection(aSectionIndex).getSectionLoadingCell().setSectionIndex(aSectionIndex);

			// Set the loading mode on the loading cell
			if (getSection(aSectionIndex).isWaitingData()) {
				// Only a pending request switches the fetched cell to its loading look; otherwise
				// its current mode is kept.
				getSection(aSectionIndex).getSectionLoadingCell().activeLoadingMode();
			}
			return getSection(aSectionIndex).getSectionLoadingCell();
		}

		// Data rows are shifted back by the loading rows of the preceding sections.
		return super.getView(aRow - countLoadingCells, aConvertView, aParent);
	}

	public void requestDataForNextPage(int aSectionIndex) {
		// The waiting flag is per section, so several sections can have requests pending at once;
		// appendPage or the section's clear resets it.
		if (!getSection(aSectionIndex).isWaitingData()) {
			getSection(aSectionIndex).setWaitingData(true);
			this.paginableDelegate.get().requestData(this, getSection(aSectionIndex).getCurrentPage() + 1, aSectionIndex);
		} else {
			LogManager.d("Already waiting for data");
		}
	}

	@Override
	public int getCount() {
		int aValues = 0;
		if (this.getSections() != null) {
			aValues = super.getCount();
			// Loading rows are added only when some data row exists, one for each section not at
			// its last page, including sections that have no rows.
			if (aValues > 0) {
				for (int i = 0; i < this.getSections().size(); i++) {
					if (!getSection(i).isLastOffset()) {
						aValues++;
					}
				}
			}
		}
		return aValues;
	}

	public void appendPage(int aSectionIndex, List<? extends Parcelable> aPageContent, Exception anError) {
		this.appendPage(aSectionIndex, aPageContent, anError, 0);
	}

	public void appendPage(int aSectionIndex, List<? extends Parcelable> aPageContent, Exception anError, int anOffset) {
		PaginableSection aSection = getSection(aSectionIndex);

		if (aSection.getSectionLoadingCell() != null) {
			aSection.getSectionLoadingCell().dataLoaded(anError);
		}
		aSection.setWaitingData(false);

		if (anError == null) {
            // Same page accounting as PaginableListAdapter.appendPage, on this section's page
            // counter and limits: the loop runs at least once, subtracts each following page's
            // limit from the new item count, and a negative remainder or a zero limit marks the
            // section's last page.
            int countNewData = (aPageContent == null) ? 0 : aPageContent.size() - anOffset;
            int itemsToLoad;

            do {
                aSection.setCurrentPage(aSection.getCurrentPage() + 1);
                itemsToLoad = this.paginableDelegate.get().getLimit(this, aSection.getCurrentPage(), aSectionIndex);
                if (itemsToLoad == 0) {
                    countNewData = 0;
                } else {
                    countNewData -= itemsToLoad;
                }
            } while (countNewData > 0);

			if (countNewData < 0 || (itemsToLoad == 0 && countNewData == 0)) {
				aSection.setLastOffset(true);
			}
		}

		// The data is handed on even when anError is set.
		this.appendData(aSectionIndex, aPageContent, anError);
	}

	@Override
	public boolean isEnabled(int aRow) {
		int aSectionIndex = 0;

		int countLoadingCells = 0;
		// Sections are walked as in getView, so loading rows of preceding sections are skipped. The
		// section's own loading row is not clickable.
		for (; aSectionIndex < this.getSections().size() - 1; aSectionIndex++) {
			int aSectionRowCumul = this.getSectionInfo(aSectionIndex + 1).get("SECTION_ROWS_CUMUL").intValue();
			if (!getSection(aSectionIndex).isLastOffset()) {
				countLoadingCells++;
			}
			if (countLoadingCells + aSectionRowCumul > aRow) {
				break;
			}
		}
		if (aSectionIndex < this.getSections().size() - 1 && !getSection(aSectionIndex).isLastOffset()) {
			countLoadingCells--;
		}

		Map<String, Integer> aSectionInfo = this.getSectionInfo(aSectionIndex);

		// If we have to display the loading cell
		if (!getSection(aSectionIndex).isLastOffset()
				&& aRow - countLoadingCells == aSectionInfo.get("SECTION_ROWS_CUMUL").intValue() + aSectionInfo.get("SECTION_ROW_COUNT").intValue()) {
			// Every other row is reported enabled without asking the superclass.
			return false;
		}

		return true;
	}

	@Override
	public LayoutInflater getInflater() {
		return this.inflater;
	}

	public int getCurrentPage(int aSectionIndex) {
		return this.getSection(aSectionIndex).getCurrentPage();
	}

	public void setCurrentPage(int aSectionIndex, int aCurrentPage) {
		this.getSection(aSectionIndex).setCurrentPage(aCurrentPage);
	}

	/**
	 * Null until the section's loading row has been shown once.
	 */
	public SectionLoadingListCell getLoadingCell(int aSectionIndex) {
		return this.getSection(aSectionIndex).getSectionLoadingCell();
	}

	public boolean isLastOffset(int aSectionIndex) {
		return this.getSection(aSectionIndex).isLastOffset();
	}

	public void setLastOffset(int aSectionIndex, boolean anIsLastOffset) {
		this.getSection(aSectionIndex).setLastOffset(anIsLastOffset);
	}

	@Override
	public PaginableSection getSection(int aSectionIndex) {
		// Works only for sections created by initializeSections; a plain Section here makes the
		// cast throw ClassCastException.
		return (PaginableSection)super.getSection(aSectionIndex);
	}
}
