package com.zaltarix.libraries.maps.classes.utils;

import com.zaltarix.libraries.maps.classes.models.LatLng;

/**
 * Distances on the Earth taken as a sphere.
 */
public class SphericalUtil {

    /**
     * Mean radius of the Earth, in metres.
     */
    private static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /**
     * Great-circle distance between two points, in metres (haversine formula).
     */
    public static double computeDistanceBetween(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double sinHalfDLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfDLng = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = sinHalfDLat * sinHalfDLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfDLng * sinHalfDLng;
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
