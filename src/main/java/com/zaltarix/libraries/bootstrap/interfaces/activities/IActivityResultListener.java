package com.zaltarix.libraries.bootstrap.interfaces.activities;

import android.content.Intent;

/**
 * This class defines the partial interface an object listening activity result implementation should implement to be compliant.
 *
 */
public interface IActivityResultListener {

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement [IActivityResultListener]
    //-------------------------------------------------------------------------------------------

    /**
     * This method is called when an activity finishes.
     *
     * @param aRequestCode The start request code.
     * @param aResultCode  The result code.
     * @param aData        The result data intent.
     */
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData);
}
