package com.zaltarix.libraries.bootstrap.interfaces.usages;

import com.zaltarix.libraries.bootstrap.classes.usages.UsageManager;

/**
 * This class defines the partial interface an asynchronous usage task should implement to be compliant.
 *
 */
public interface IUsagePerformerAsyncTask {

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement [IUsagePerformerAsyncTask]
    //-------------------------------------------------------------------------------------------

    /**
     * This method is called when the task is asked to perform
     *
     * @param aUsageManager The usage manager requesting a performance.
     */
    public void execute(UsageManager aUsageManager);
}
