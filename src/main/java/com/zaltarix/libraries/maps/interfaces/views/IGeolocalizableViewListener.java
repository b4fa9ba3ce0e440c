package com.zaltarix.libraries.maps.interfaces.views;

import com.zaltarix.libraries.maps.classes.views.GeolocalizableView;

/**
 * Interface representing the behaviour of listening to a geolocalizable view that has been modified
 */
public interface IGeolocalizableViewListener {

    /**
     * Method called when geolocalizable view is modified
     * @param view GeolocalizableView
     */
    void onViewModified(GeolocalizableView view);
}
