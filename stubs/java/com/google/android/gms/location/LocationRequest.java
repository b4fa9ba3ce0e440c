/*
 * Stand-in for the Google Play services client class of the same name (the Play services host app
 * is not on a Robolectric device). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.location;

/**
 * How often, and after which move, location updates are wanted. The stand-in fused provider
 * passes the interval and the smallest displacement to the platform LocationManager.
 */
public final class LocationRequest {

    private long interval = 3600000;
    private float smallestDisplacement;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    /**
     * Not used: the platform LocationManager has no such setting.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    long getInterval() {
        return this.interval;
    }

    float getSmallestDisplacement() {
        return this.smallestDisplacement;
    }
}
