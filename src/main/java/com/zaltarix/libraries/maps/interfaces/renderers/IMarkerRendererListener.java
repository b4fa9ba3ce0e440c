package com.zaltarix.libraries.maps.interfaces.renderers;

import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

/**
 * Interface representing the behaviour of listening to a marker renderer to get the marker view
 */
public interface IMarkerRendererListener {

    /**
     * Method use to get the marker view
     *
     * @param marker marker for which we get the view
     * @return MarkerView marker view
     */
    MarkerView getMarkerView(IMarker marker);

}
