package com.zaltarix.libraries.maps.interfaces.models;

import android.os.Parcelable;

/**
 * Interface representing the basic behaviour of a marker
 */
public interface IMarker extends Parcelable, IGeolocalizable {

    /**
     * Method use to get the title
     * @return Title
     */
    String getTitle();

    /**
     * Method use to get the sub title
     * @return sub title
     */
    String getSubTitle();

    /**
     * Method use to get the user data
     * @return Object user data
     */
    Object getUserData();

}
