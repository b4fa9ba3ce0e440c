/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

/**
 * The four corners of the visible map (near is the bottom of the screen, far the top) and the
 * bounds holding them.
 */
public final class VisibleRegion {

    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
