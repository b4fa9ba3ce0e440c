package com.zaltarix.libraries.maps.interfaces.renderers;

import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

import java.util.List;

/**
 * Interface representing the basic behaviour of a marker renderer
 * @param <T> marker type
 */
public interface IMarkerRenderer<T extends IMarker> {

    /**
     * Method use to update a marker and its view state (selected, unselected)
     * @param marker marker
     */
    void updateMarker(T marker);

    /**
     * Method use to add marker to the map
     * @param marker marker
     */
    void addMarker(T marker);

    /**
     * Method use to remove marker from the map
     * @param marker marker
     */
    void removeMarker(T marker);

    /**
     * Method use to add list of markers to the map
     * @param markers list of markers
     */
    void addMarkers(List<T> markers);

    /**
     * Method use to remove list of markers from the map
     * @param markers list of markers
     */
    void removeMarkers(List<T> markers);

    /**
     * Method use to remove all the markers from the map
     */
    void removeAllMarkers();

    /**
     * Method use to get the marker view
     * @param idView idView
     * @return MarkerView
     */
    MarkerView getMarkerView(String idView);

    /**
     * Method use to disable the default behaviour on marker click
     * like displaying the InfoWindow & centering on the clicked marker
     */
    void setDisableDefaultBehaviorOnMarkerClick(boolean disable);

    /**
     * Method use to select or deselect a marker
     * @param marker marker to select/unselect
     * @param isSelected selected
     */
    void setMarkerSelection(T marker, boolean isSelected);

}
