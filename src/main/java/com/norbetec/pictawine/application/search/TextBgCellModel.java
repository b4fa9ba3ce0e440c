/*
 * Parcelable model holding a single title string for a list cell. Its CREATOR comes from
 * AbstractParcelable.getCreator, so it can be passed in bundles and adapters that require
 * Parcelable items.
 */
package com.norbetec.pictawine.application.search;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

public class TextBgCellModel extends AbstractParcelable{
	public static final Parcelable.Creator<TextBgCellModel> CREATOR = getCreator(TextBgCellModel.class);
	
	private String titleString;
	
	public TextBgCellModel(String titleString) {
		super();
		this.titleString = titleString;
	}
	
	@Override
	public String toString() {
		return String.format("TextCellBgModel [titleString=%s]", titleString);
	}
	
	public String getTitleString() {
		return titleString;
	}
	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}

}
