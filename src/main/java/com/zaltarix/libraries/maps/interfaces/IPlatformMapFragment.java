package com.zaltarix.libraries.maps.interfaces;

import com.zaltarix.libraries.maps.interfaces.clustering.renderers.IClusterRenderer;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRenderer;

/**
 * Interface representing the basic behaviour of a map fragment
 */
public interface IPlatformMapFragment extends IBaseMapFragment {

    /**
     * Method use to get the map marker renderer
     * @return IMarkerRenderer
     */
    IMarkerRenderer<IMarker> getRenderer();

    /**
     * Method use to get the map cluster renderer
     * @return IClusterRenderer
     */
    IClusterRenderer<IMarker> getClusterRenderer();

    /**
     * Method use to disable the default behaviour on marker click
     * like displaying the InfoWindow & centering on the clicked marker
     */
    void setDisableDefaultBehaviorOnMarkerClick(boolean disable);

    /**
     * Method use to set the multi platform map fragment callback reference
     * @param reference reference
     */
    @Override
    void setPlatformMapListener(IPlatformMapListener reference);
}
