package com.zaltarix.libraries.maps.classes.views;

import android.content.Context;

/**
 * Marker drawn from a drawable resource instead of a rasterised view: one icon normally and
 * another while selected.
 */
public class IconMarkerView extends MarkerView {

    private int iconRes;
    private int selectedIconRes;

    public IconMarkerView(Context context, int iconRes, int selectedIconRes) {
        super(context);
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    /**
     * The icon for the current state; 0 means no icon.
     */
    public int getIconRes() {
        return this.isSelected() ? this.selectedIconRes : this.iconRes;
    }
}
