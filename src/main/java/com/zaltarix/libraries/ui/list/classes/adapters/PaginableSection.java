/*
 * Section that also carries its own paging state, so PaginableSectionListAdapter can page each
 * section on its own: pages received, whether a request is pending, whether the last page is
 * known, and the loading cell most recently shown for it.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

public class PaginableSection extends Section {
	private int currentPage;
	private transient SectionLoadingListCell loadingCell;
	private boolean isWaitingData;
	private boolean isLastOffset;

	@Override
	public void clear() {
		// Empties the items and restarts paging from page 0 with no pending request; the loading
		// cell is kept.
		super.clear();

		this.currentPage = 0;
		this.isWaitingData = false;
		this.isLastOffset = false;
	}

	public SectionLoadingListCell getSectionLoadingCell() {
		return this.loadingCell;
	}

	public void setLoadingCell(SectionLoadingListCell aLoadingCell) {
		this.loadingCell = aLoadingCell;
	}

	public boolean isWaitingData() {
		return this.isWaitingData;
	}

	public void setWaitingData(boolean anIsWaitingData) {
		this.isWaitingData = anIsWaitingData;
	}

	public boolean isLastOffset() {
		return this.isLastOffset;
	}

	public void setLastOffset(boolean anIsLastOffset) {
		this.isLastOffset = anIsLastOffset;
	}

	public int getCurrentPage() {
		return this.currentPage;
	}

	public void setCurrentPage(int aCurrentPage) {
		this.currentPage = aCurrentPage;
	}
}
