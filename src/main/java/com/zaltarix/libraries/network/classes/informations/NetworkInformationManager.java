/*
 * Reports whether the device has a connected network, through a singleton instance obtained from
 * SingletonManager. isNetworkAvailable reaches the system ConnectivityManager through the shared
 * application context and asks it for the active network. It answers false when the service or the
 * active network is missing. The handler for application events does nothing.
 */
package com.zaltarix.libraries.network.classes.informations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

/**
 * Information about the device network.
 */
public class NetworkInformationManager implements ISingleton {

    /**
     * Get the shared instance of {@link NetworkInformationManager} through
     * the {@link SingletonManager}
     * @return instance
     */
    public static synchronized NetworkInformationManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(NetworkInformationManager.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    /**
     * @return true when a network connection is up
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) SharedApplicationContext.getSharedApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as no network rather than raising an error.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, and a network that exists but
        // is not yet connected also yields false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
