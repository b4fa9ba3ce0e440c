/*
 * Static helpers that convert coordinates between the library's LatLng model and the Google Maps
 * LatLng, pad bounds by a zoom-dependent margin, and turn a Google visible region into a library
 * Region.
 */
package com.zaltarix.libraries.playstore.classes.maps;

import com.zaltarix.libraries.maps.classes.models.Region;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public class PlayStoreUtils {

    public static LatLng convertLatLngToGoogle(com.zaltarix.libraries.maps.classes.models.LatLng coords) {
        return new LatLng(coords.latitude, coords.longitude);
    }

    public static com.zaltarix.libraries.maps.classes.models.LatLng convertLatLngToDG(LatLng coords) {
        return new com.zaltarix.libraries.maps.classes.models.LatLng(coords.latitude, coords.longitude);
    }

    public static LatLngBounds boundsWithPadding(LatLngBounds latLngBounds, float zoomlevel) {
        // Padding in degrees shrinks as zoom grows and is applied on all four sides: zoom 10 gives
        // 5/80 = 0.0625, zoom 20 gives 0.03125.
        float padding = 5f / (8 * zoomlevel);

        LatLng southwest = new LatLng(latLngBounds.southwest.latitude - padding, latLngBounds.southwest.longitude - padding);
        LatLng northeast = new LatLng(latLngBounds.northeast.latitude + padding, latLngBounds.northeast.longitude + padding);

        return new LatLngBounds(southwest, northeast);
    }


    public static Region generateRegion(VisibleRegion visibleRegion) {
        // Returns null for a null region; the corners go to Region in far-left, far-right,
        // near-left, near-right order.
        return visibleRegion != null ? new Region(
                convertLatLngToDG(visibleRegion.farLeft),
                convertLatLngToDG(visibleRegion.farRight),
                convertLatLngToDG(visibleRegion.nearLeft),
                convertLatLngToDG(visibleRegion.nearRight)
        ) : null;
    }

}
