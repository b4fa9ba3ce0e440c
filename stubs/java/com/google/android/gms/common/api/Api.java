/*
 * Stand-in for the Google Play services client class of the same name (the Play services host app
 * is not on a Robolectric device). Written from the app's use.
 */
package com.google.android.gms.common.api;

/**
 * Names a Play services API that a GoogleApiClient is built with (LocationServices.API).
 */
public final class Api {
}
