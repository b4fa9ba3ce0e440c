/*
 * Base FragmentActivity that sets the subclass's layout as its content. When the application is an
 * AbstractApplication, it reports creation, resume and pause to it, so the application can
 * bootstrap and track which activity is in front. Back presses go through an optional IBackWorker.
 * Activity results are passed on to registered listeners.
 */
package com.zaltarix.libraries.bootstrap.classes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.bootstrap.interfaces.activities.IActivityResultListener;
import com.zaltarix.libraries.bootstrap.interfaces.backworkers.IBackWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Super class activity for Zaltarix activities.
 */
public abstract class DGAbstractActivity extends FragmentActivity {

    /**
     * Created lazily on the first add and null until then, so dispatch, remove and clear all check
     * for null.
     */
    private List<IActivityResultListener> activityResultListeners;
    /**
     * While this is null, back presses are never blocked.
     */
    private IBackWorker backWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The class loader is set before super.onCreate so that restored parcelables of the app's
        // own classes can be unmarshalled.
        if (savedInstanceState != null) {
            savedInstanceState.setClassLoader(this.getClassLoader());
        }
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutRes());
        Context applicationContext = getApplicationContext();
        // Only an AbstractApplication is notified. Its handler bootstraps the library once, on the
        // first activity created.
        if (applicationContext instanceof AbstractApplication) {
            ((AbstractApplication) applicationContext).onActivityCreated(this);
        }
    }

    /**
     * Layout resource to set as content view.
     *
     * @return the layout resource
     */
    protected abstract int getLayoutRes();

    /**
     * Get the back worker
     *
     * @return The back worker
     */
    public IBackWorker getBackWorker() {
        return backWorker;
    }

    /**
     * Set the back worker
     *
     * @param backWorker The back worker
     */
    public void setBackWorker(IBackWorker backWorker) {
        this.backWorker = backWorker;
    }

    @Override
    public void onBackPressed() {
        // The worker can swallow a press. For example, ToastBackWorker returns false on a first
        // press and shows a toast.
        if (getBackWorker() == null || getBackWorker().allowsBack(DGAbstractActivity.this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Context applicationContext = getApplicationContext();
        // A non-null current activity makes the application resume if it was in background and
        // cancels its pending background timer.
        if (applicationContext instanceof AbstractApplication) {
            ((AbstractApplication) applicationContext).setCurrentActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Context applicationContext = getApplicationContext();
        // Clearing the current activity starts the application's timer. If no activity resumes
        // before it fires, the app is marked as in background.
        if (applicationContext instanceof AbstractApplication) {
            ((AbstractApplication) applicationContext).setCurrentActivity(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListeners != null) {
            // Listeners run in the order added. Adding or removing one during dispatch makes the
            // ArrayList iteration throw ConcurrentModificationException.
            for (IActivityResultListener listener : activityResultListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Add a listener to listen on activity result
     *
     * @param listener The listener
     */
    public void addActivityResultListener(IActivityResultListener listener) {
        if (activityResultListeners == null) {
            activityResultListeners = new ArrayList<IActivityResultListener>();
        }
        // Duplicates are kept, so a listener added twice is called twice per result.
        this.activityResultListeners.add(listener);
    }

    /**
     * Remove a listener to listen on activity result
     *
     * @param listener The listener
     */
    public void removeActivityResultListener(IActivityResultListener listener) {
        if (this.activityResultListeners != null) {
            // ArrayList.remove drops only the first matching occurrence.
            this.activityResultListeners.remove(listener);
        }
    }

    /**
     * Clear all listeners to listen on activity result
     */
    public void clearActivityResultListeners() {
        if (this.activityResultListeners != null) {
            this.activityResultListeners.clear();
        }
    }
}
