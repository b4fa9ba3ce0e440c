/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

/**
 * A marker icon, made by BitmapDescriptorFactory. The stand-in map draws nothing, so it holds no
 * image.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
