package com.zaltarix.libraries.maps.interfaces;

import android.location.Location;

import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Region;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

import java.util.List;

/**
 * Interface representing the common behaviour of the MapFragments
 */
public interface IBaseMapFragment {

    /**
     * Method to get the map instance
     * @return Object map instance
     */
    Object getMap();

    /**
     * Method to get the user location
     * @return Location user location
     */
    Location getUserLocation();

    /**
     * Method use to enable or disable the user location
     * @param enabled boolean
     */
    void setUserLocationEnabled(boolean enabled);

    /**
     * Method use to enable or disable the clustering
     * @param enabled boolean
     */
    void setClusteringEnabled(boolean enabled);

    /**
     * Method use to set the map center
     * @param latLng center coordinate
     * @param animated center move animated
     */
    void setMapCenter(LatLng latLng, boolean animated);

    /**
     * Method use to get the map center
     * @return LatLng
     */
    LatLng getMapCenter();

    /**
     * Method use to get the visible map region
     * @return Region
     */
    Region getVisibleRegion();

    /**
     * Method use to get the map zoom level
     * @return float
     */
    float getZoomLevel();

    /**
     * Method use to set the map zoom level
     * @param zoomLevelValue zoom level
     * @param animated zoom animated
     */
    void setZoomLevel(float zoomLevelValue, boolean animated);

    /**
     * Method use to set the cluster item on map by selection or deselection
     *
     * @param isSelected marker selection state
     */
    void setMarkerSelection(IMarker marker, boolean isSelected);

    /**
     * Method used to set the minimum cluster size above of it will
     * be displayed if there is one item only,
     * this value can be overridden by the algorithm
     * @param minClusterSize minimum cluster size above of it will be displayed
     *                       if there is one item only, this value can be overridden by the algorithm
     */
    void setMinClusterSize(int minClusterSize);

    /**
     * Method un order to set the maximum distance in pixel that two items can
     * be in a cluster for a specific map zoom level
     * @param distance maximum distance in pixel that two items can
     */
    void setMaxDistanceAtZoom(int distance);

    /**
     * Method use to zoom to specific list of locations
     *
     * @param locations list of locations
     * @param animated animate zoom to specific locations
     */
    void zoomOnLocations(List<LatLng> locations, boolean animated);

    /**
     * Method use to move the camera to specific location and zoom
     *
     * @param location location
     * @param zoomLevel zoom level
     * @param animated animate moving & zooming to specific location
     */
    void moveCamera(LatLng location, float zoomLevel, boolean animated);

    /**
     * Method use to set the multi platform map fragment listener
     * @param listener IPlatformMapListener
     */
    void setPlatformMapListener(IPlatformMapListener listener);

    /**
     * Method use to get the current used map type
     * @return String map type
     */
    String getMapType();
}
