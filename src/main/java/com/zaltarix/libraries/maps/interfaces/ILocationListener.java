package com.zaltarix.libraries.maps.interfaces;

import android.location.Location;

/**
 * Interface representing the behaviour of a location listener
 */
public interface ILocationListener {

    /**
     * Method called on location changed
     * will work only for a fragment which can enable or disable
     * user location
     *
     * @param location new location
     */
    void onLocationChanged(Location location);

}
