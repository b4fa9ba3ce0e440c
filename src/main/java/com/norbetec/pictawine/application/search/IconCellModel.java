/*
 * Holds one drawable resource id for an icon-only search cell, made parcelable through the creator
 * that AbstractParcelable builds for this class.
 */
package com.norbetec.pictawine.application.search;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

public class IconCellModel extends AbstractParcelable {

	/**
	 * Drawable resource id; the drawer shows it only when it is positive.
	 */
	private int iconRes;
	
	public static final Parcelable.Creator<IconCellModel> CREATOR = AbstractParcelable.getCreator(IconCellModel.class);
	
	public IconCellModel(int iconRes) {
		this.iconRes = iconRes;
	}
	
	@Override
	public String toString() {
		return String.format("IconCellModel [iconRes=%s]", this.iconRes);
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	
	
}
