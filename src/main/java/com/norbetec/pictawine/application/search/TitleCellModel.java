/*
 * Parcelable model for a list cell whose title is an Android string resource id rather than
 * literal text. Its CREATOR is built through AbstractParcelable.getCreator.
 */
package com.norbetec.pictawine.application.search;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

public class TitleCellModel extends AbstractParcelable {

	public static final Parcelable.Creator<TitleCellModel> CREATOR = getCreator(TitleCellModel.class);
	
	private int titleRes;

	public TitleCellModel(int titleRes) {
		super();
		this.titleRes = titleRes;
	}

	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
}
