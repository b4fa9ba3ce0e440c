package com.zaltarix.libraries.maps.classes.clustering.algo;

import com.zaltarix.libraries.maps.classes.models.LatLng;

/**
 * Web mercator coordinates of a point, both in [0, 1]: x grows eastwards from longitude -180 and
 * y southwards from the north edge of the map. At zoom z the world is 256 * 2^z pixels wide.
 */
final class WorldPoint {

    final double x;
    final double y;

    WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    static WorldPoint fromLatLng(LatLng latLng) {
        double x = latLng.longitude / 360 + 0.5;
        double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        return new WorldPoint(x, Math.max(0, Math.min(1, y)));
    }

    LatLng toLatLng() {
        double lng = (this.x - 0.5) * 360;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * this.y))));
        return new LatLng(lat, lng);
    }
}
