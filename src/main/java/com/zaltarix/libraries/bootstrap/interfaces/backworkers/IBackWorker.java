package com.zaltarix.libraries.bootstrap.interfaces.backworkers;

import android.content.Context;

/**
 * This class defines the partial interface a worker working during the onBackPressed event of an activity should implement to be compliant.
 *
 */
public interface IBackWorker {

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement [IBackWorker]
    //-------------------------------------------------------------------------------------------

    /**
     * This method is called when the worker is asked if it should allow to back or not (when an activity receives an onBackPressed event).
     *
     * @param aContext The worker's context.
     * @return true if back should be allowed, false either.
     */
    public boolean allowsBack(Context aContext);
}
