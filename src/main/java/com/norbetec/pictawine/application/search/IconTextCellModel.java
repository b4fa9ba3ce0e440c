package com.norbetec.pictawine.application.search;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

/**
 * Parcelable list-cell model that carries a string resource id for its title and a drawable
 * resource id for its icon.
 */
public class IconTextCellModel extends AbstractParcelable {

	/**
	 * Android rebuilds parcelled instances through this CREATOR.
	 */
	public static final Parcelable.Creator<IconTextCellModel> CREATOR = getCreator(IconTextCellModel.class);

	private int titleRes;

	private int iconRes;

	public IconTextCellModel(int titleRes, int iconRes) {
		super();
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}

	@Override
	public String toString() {
		return String.format("IconTextCellModel [titleRes=%s, iconRes=%s]", this.titleRes, this.iconRes);
	}

	public int getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
