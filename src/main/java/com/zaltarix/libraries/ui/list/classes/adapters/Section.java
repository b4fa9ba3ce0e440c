/*
 * Parcelable container for one section's data: its items, and a SparseArray of per-row info maps
 * keyed by int. CREATOR is built by AbstractParcelable.getCreator for Section.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.os.Parcelable;
import android.util.SparseArray;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Section extends AbstractParcelable {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<Section> CREATOR = AbstractParcelable.getCreator(Section.class);

	private List<Parcelable> items;
	private SparseArray<Map<String, Integer>> rowsInfos;

	/**
	 * Items start as an empty list, while rowsInfos stays null until set.
	 */
	public Section() {
		this.items = new ArrayList<Parcelable>();
	}

	public List<Parcelable> getItems() {
		return this.items;
	}

	public void setItems(List<Parcelable> aItems) {
		this.items = aItems;
	}

	public SparseArray<Map<String, Integer>> getRowsInfos() {
		return this.rowsInfos;
	}

	public void setRowsInfos(SparseArray<Map<String, Integer>> aRowsInfos) {
		this.rowsInfos = aRowsInfos;
	}

	@Override
	public String toString() {
		return String.format("Section [items=%s, rowsInfos=%s]", this.items, this.rowsInfos);
	}

	/**
	 * Only the items are emptied and rowsInfos is kept; the list given to setItems must support
	 * clear for this to work.
	 */
	public void clear() {
		this.items.clear();
	}
}
