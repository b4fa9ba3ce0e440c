package com.zaltarix.libraries.maps.interfaces;

import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Marker;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.clustering.renderers.IClusterRendererListener;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRendererListener;

/**
 * Interface representing the basic behaviour of a map fragment listener
 */
public interface IPlatformMapListener extends IMarkerRendererListener,
        IClusterRendererListener {

    /**
     * Method called when the zoom level is changed
     * new value is passed as parameter
     * @param zoomLevel new zoom level
     */
    void onZoomLevelChanged(float zoomLevel);

    /**
     * Method called when the map center is changed
     * new value is passed as parameter
     * @param center new map center
     */
    void onMapCenterChanged(LatLng center);

    /**
     * Method called on marker click event
     * @param marker clicked marker
     */
    void onMarkerClicked(Marker marker);

    /**
     * Method called on marker detail click event
     * if info window is disabled on marker click
     * @param marker clicked marker
     */
    void onMarkerDetailClicked(Marker marker);

    /**
     * Method called on cluster click event
     * @param cluster clicked cluster
     */
    void onClusterClicked(ICluster<? extends IMarker> cluster);

    /**
     * Method called on cluster detail click event
     * if info window is disabled on cluster click
     * @param cluster clicked marker
     */
    void onClusterDetailClicked(ICluster<? extends IMarker> cluster);

    /**
     * Method called when mapview is created & ready to use
     */
    void onMapReady();

    /**
     * Method called on map click event
     * @param latLng location of the click
     */
    void onMapClicked(LatLng latLng);
}
