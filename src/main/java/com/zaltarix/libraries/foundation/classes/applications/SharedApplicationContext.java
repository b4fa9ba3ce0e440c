package com.zaltarix.libraries.foundation.classes.applications;

import android.app.Application;

import java.lang.ref.WeakReference;

/**
 * This class gives the way to access to the current context thanks to a shared instance.
 * When defined in the manifest, the singleton instance is always available.
 *
 */
public class SharedApplicationContext extends Application {

	//-------------------------------------------------------------------------------------------
	// Private static members
	//-------------------------------------------------------------------------------------------
	
	/**
	 * Singleton
	 */
	private static WeakReference<SharedApplicationContext> singleton;
	
	//-------------------------------------------------------------------------------------------
	// Constructor(s)
	//-------------------------------------------------------------------------------------------

    /**
     * Creates an instance of SharedApplicationContext class, this must be done throughout the Manifest of the Android application
     */
    public SharedApplicationContext() {
        super();
        
        // Android creates the application class named in the manifest once per process, before any
        // activity, so this is where the shared reference gets set.
        singleton = new WeakReference<>(this);
    }
    
    //-------------------------------------------------------------------------------------------
    // Public static methods
    //-------------------------------------------------------------------------------------------
    
    /**
     * Gets the context of the Android application.
     * @return The shared application context instance if any or null if this concrete class is not defined in the Manifest of the Android application.
     */
    public static synchronized SharedApplicationContext getSharedApplicationContext() {
        // Null if the class is not declared in the manifest, if the constructor has not run yet,
        // or if the weakly held instance has been collected.
        return singleton != null ? singleton.get() : null;
    }
    
}
