package com.zaltarix.libraries.maps.classes.views;

import android.content.Context;

/**
 * View of a single marker, as handed out by a marker renderer.
 */
public class MarkerView extends GeolocalizableView {

    public MarkerView(Context context) {
        super(context);
    }
}
