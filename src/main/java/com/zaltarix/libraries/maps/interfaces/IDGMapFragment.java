package com.zaltarix.libraries.maps.interfaces;

import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRenderer;

/**
 * Interface representing the basic behaviour of a simple map fragment
 */
public interface IDGMapFragment extends IBaseMapFragment, IMarkerRenderer<IMarker> {}
