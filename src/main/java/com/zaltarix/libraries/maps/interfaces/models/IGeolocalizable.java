package com.zaltarix.libraries.maps.interfaces.models;

import com.zaltarix.libraries.maps.classes.models.LatLng;

/**
 * Interface representing an object having geographical information
 */
public interface IGeolocalizable {

    /**
     * Method use to get the position
     * @return LatLng position
     */
    LatLng getPosition();
}
