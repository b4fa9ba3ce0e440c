/*
 * Wraps one GoogleApiClient shared through SingletonManager: it checks whether Play services are
 * available, builds and connects the client once, and exposes fused-location reads and
 * subscriptions. Location updates are requested with this object as the platform listener, and
 * onLocationChanged passes each fix on to the registered ILocationListener list. Connection
 * failures go to onConnectionFailed, which either starts the platform's resolution flow or shows
 * an error dialog, and onActivityResult reconnects after a successful resolution; mResolvingError
 * keeps a second resolution from starting while one is open. startPlayServices must run first,
 * since until the client is connected the location methods only log an error and do nothing or
 * return null.
 */
package com.zaltarix.libraries.playstore.classes;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zaltarix.libraries.bootstrap.classes.activities.DGAbstractActivity;
import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.bootstrap.interfaces.activities.IActivityResultListener;
import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.maps.interfaces.ILocationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.SupportErrorDialogFragment;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayServicesManager implements ISingleton, LocationListener, GoogleApiClient.ConnectionCallbacks, //NOSONAR
        GoogleApiClient.OnConnectionFailedListener, IActivityResultListener {

    /**
     * Fragment tag under which the error dialog is shown.
     */
    private static final String DIALOG_ERROR = "dialog_error";

    /**
     * Request code shared by the resolution intent and the error dialog; onActivityResult acts
     * only on results carrying this code.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;

    /**
     * Built once by startPlayServices, and later calls are ignored while it is non-null;
     * setGoogleApiClient can still replace it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution intent or error dialog is open. It is cleared when the dialog is
     * cancelled, when a matching activity result arrives, or when the resolution intent cannot be
     * sent.
     */
    private boolean mResolvingError = false;

    /**
     * Hosts the error dialog shown from onConnectionFailed; it is null when the client was started
     * through the one-argument overload.
     */
    private FragmentActivity mActivity;

    /**
     * Created on the first add and null until then, so every reader checks for null.
     */
    private List<ILocationListener> mLocationListeners;

    public static GooglePlayServicesManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(GooglePlayServicesManager.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        //No implementation
    }

    public boolean isPlayServicesAvailable() {
        // Only reports the state and never shows a dialog, so no activity is needed.
        return isPlayServicesAvailable(false, null);
    }

    /**
     * When notifyUser is true, activity must be non-null, because showErrorDialog reads its
     * support fragment manager.
     */
    public boolean isPlayServicesAvailable(boolean notifyUser, FragmentActivity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(SharedApplicationContext.getSharedApplicationContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        if (notifyUser) {
            showErrorDialog(resultCode, activity);
        }
        return false;
    }

    public void startPlayServices(GoogleApiClient.Builder builder) {
        // No activity and no callbacks are given, so connection failures of this client are not
        // handled here.
        startPlayServices(builder, null, false);
    }

    /**
     * If builder is null or a client already exists, the call returns at once, so a second call
     * keeps the first client. Without handleErrors no callbacks are attached and
     * onConnectionFailed never fires for this client. Resolution results reach onActivityResult
     * only when activity is a DGAbstractActivity. connect() is asynchronous, so
     * isPlayServicesConnected stays false until the connection completes.
     */
    public void startPlayServices(GoogleApiClient.Builder builder, FragmentActivity activity, boolean handleErrors) {
        if (builder == null || mGoogleApiClient != null) {
            return;
        }
        if (handleErrors) {
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
        }
        mGoogleApiClient = builder.build();
        if (activity instanceof DGAbstractActivity && handleErrors) {
            ((DGAbstractActivity) activity).addActivityResultListener(this);
        }
        mActivity = activity;
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    public void stopPlayServices() {
        mGoogleApiClient.disconnect();
    }

    public boolean isPlayServicesConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    // When location is not available, briefly requests updates before reading the last location
    public Location getLastLocation() {
        Location lastLocation;
        if (this.isPlayServicesConnected()) {
            LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);
            if (locationAvailability.isLocationAvailable()) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } else{
                LocationListener listener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {}
                };
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, LocationRequest.create(), listener);
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, listener);
            }
        } else{
            LogManager.e("You need to connect to google play services before calling this method");
            lastLocation = null;
        }
        return lastLocation;
    }

    /**
     * Only adds to the list and does not request updates; the listener receives fixes only after
     * startListeningLocationChanges has run. Adding the same listener twice makes it receive each
     * fix twice.
     */
    public void addLocationChangeListener(final ILocationListener listener) {
        if (mLocationListeners == null) {
            this.mLocationListeners = new ArrayList<>();
        }
        this.mLocationListeners.add(listener);
    }

    public void removeLocationChangeListener(final ILocationListener listener) {
        if (mLocationListeners == null) {
            return;
        }
        this.mLocationListeners.remove(listener);
    }

    /**
     * A null listener is allowed: updates are still requested with this object as the platform
     * listener, so existing listeners receive them.
     */
    public void startListeningLocationChanges(ILocationListener listener, LocationRequest locationRequest) {
        if (this.isPlayServicesConnected()) {
            if (listener != null) {
                if (mLocationListeners == null) {
                    this.mLocationListeners = new ArrayList<>();
                }
                this.mLocationListeners.add(listener);
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        } else {
            LogManager.e("You need to connect to google play services before calling this method");
        }
    }

    /**
     * Removes one occurrence of the listener. Platform updates stop only when no listener is left.
     * When the client is not connected, nothing is removed and the listener stays registered.
     */
    public void stopListeningLocationChanges(ILocationListener listener) {
        if (this.isPlayServicesConnected()) {
            if (mLocationListeners != null) {
                this.mLocationListeners.remove(listener);
            }
            // stop updates once no listener remains
            if (mLocationListeners == null || mLocationListeners.isEmpty()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (mLocationListeners == null) {
            return;
        }
        // Iterates over a copy, so a listener can remove itself inside its callback without a
        // ConcurrentModificationException. Null entries are skipped.
        for (ILocationListener listener : new ArrayList<>(mLocationListeners)) {
            if (listener != null) {
                listener.onLocationChanged(newLocation);
            }
        }
    }

    @Override
    public void onConnected(Bundle metadata) {
        /*
            IGNORE
         */
    }

    @Override
    public void onConnectionSuspended(final int i) {
        /*
            IGNORE
         */
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // A resolution or error dialog is already open, so repeated failures are ignored until it
        // finishes.
        if (mResolvingError) {
            return;
        }
        if (connectionResult.hasResolution()) {
            try {
                mResolvingError = true;
                // Starts the resolution from the application's current activity rather than
                // mActivity; the result returns with REQUEST_RESOLVE_ERROR.
                connectionResult.startResolutionForResult(AbstractApplication.getSharedApplication().getCurrentActivity(), REQUEST_RESOLVE_ERROR);
            } catch (IntentSender.SendIntentException e) {
                // The intent could not be sent, so the flag is reset and a fresh connection
                // attempt is made.
                mResolvingError = false;
                mGoogleApiClient.connect();
            }
            return;
        }
        showErrorDialog(connectionResult.getErrorCode(), mActivity);
        // Stays true until the dialog is cancelled or a matching activity result arrives, so later
        // failures show no second dialog.
        mResolvingError = true;
    }

    private void showErrorDialog(final int errorCode, final FragmentActivity activity) {
        Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, REQUEST_RESOLVE_ERROR);
        // Wraps the platform error dialog in a support fragment so it is shown through the
        // activity's fragment manager; cancelling it allows the next failure to be handled.
        SupportErrorDialogFragment dialogFragment = SupportErrorDialogFragment.newInstance(errorDialog, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mResolvingError = false;
            }
        });
        dialogFragment.show(activity.getSupportFragmentManager(), DIALOG_ERROR);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
       if (requestCode == REQUEST_RESOLVE_ERROR) {
           mResolvingError = false;
           // Only a successful resolution triggers a reconnect, and only if the client is neither
           // connecting nor connected. Any other result just clears the flag.
           if (resultCode == FragmentActivity.RESULT_OK) {
               if (!mGoogleApiClient.isConnecting() &&
                !mGoogleApiClient.isConnected()) {
                   mGoogleApiClient.connect();
               }
           }
       }
    }
}
