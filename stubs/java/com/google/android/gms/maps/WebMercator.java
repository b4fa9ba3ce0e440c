/*
 * Part of the stand-in for the Google Play services maps client (the served one needs AndroidX
 * fragments): not a class of that client, the projection its stand-in GoogleMap and
 * CameraUpdateFactory share.
 */
package com.google.android.gms.maps;

/**
 * Web mercator world coordinates, both in [0, 1]: x grows eastwards from longitude -180, y
 * southwards from latitude 85.05. At zoom z the world is 2^z tiles of 256dp wide.
 */
final class WebMercator {

    private WebMercator() {
    }

    static double x(double longitude) {
        return longitude / 360 + 0.5;
    }

    static double y(double latitude) {
        double sinLat = Math.sin(Math.toRadians(latitude));
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        return Math.max(0, Math.min(1, y));
    }

    static double longitude(double x) {
        return (x - 0.5) * 360;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
