/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

/**
 * A point in degrees. The latitude is clamped to [-90, 90] and a longitude outside [-180, 180]
 * is wrapped into it.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90, Math.min(90, latitude));
        if (longitude < -180 || longitude > 180) {
            longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
        }
        this.longitude = longitude;
    }
}
