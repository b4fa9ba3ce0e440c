/*
 * Stand-in for the Google Play services client class of the same name (the Play services host app
 * is not on a Robolectric device). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Entry point of the location APIs.
 */
public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
