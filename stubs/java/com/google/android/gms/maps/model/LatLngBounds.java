/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude/longitude rectangle. When southwest.longitude is greater than northeast.longitude,
 * the rectangle crosses the 180th meridian.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        if (point.latitude < this.southwest.latitude || point.latitude > this.northeast.latitude) {
            return false;
        }
        if (this.southwest.longitude <= this.northeast.longitude) {
            return point.longitude >= this.southwest.longitude && point.longitude <= this.northeast.longitude;
        }
        return point.longitude >= this.southwest.longitude || point.longitude <= this.northeast.longitude;
    }

    /**
     * The smallest rectangle holding every included point (it does not cross the 180th meridian).
     */
    public static final class Builder {

        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            this.south = Math.min(this.south, point.latitude);
            this.north = Math.max(this.north, point.latitude);
            this.west = Math.min(this.west, point.longitude);
            this.east = Math.max(this.east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (this.south > this.north) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(this.south, this.west), new LatLng(this.north, this.east));
        }
    }
}
