/*
 * Stand-in for the Google Play services client class of the same name (the Play services host app
 * is not on a Robolectric device). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Outcome of a connection attempt. The stand-in host always connects, so no result has a
 * resolution.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean hasResolution() {
        return false;
    }

    /**
     * Nothing to resolve: see hasResolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
