package com.zaltarix.libraries.bootstrap.interfaces.usages;

import com.zaltarix.libraries.bootstrap.classes.usages.LockingUsage;

/**
 * This class defines the partial interface a locking usage task should implement to be compliant.
 *
 */
public interface IUsagePerformerLockingTask {

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement [IUsagePerformerLockingTask]
    //-------------------------------------------------------------------------------------------

    /**
     * This method is called synchronously while the locking task is asked to perform.
     *
     * @param aStep The required step.
     * @return The usage to perform.
     */
    public LockingUsage getLockingUsage(int aStep);
}
