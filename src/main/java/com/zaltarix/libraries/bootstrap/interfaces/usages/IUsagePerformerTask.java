package com.zaltarix.libraries.bootstrap.interfaces.usages;

/**
 * This class defines the partial interface a usage task should implement to be compliant.
 *
 */
public interface IUsagePerformerTask {

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement [IUsagePerformerTask]
    //-------------------------------------------------------------------------------------------

    /**
     * This method is called synchronously while the task is asked to perform.
     *
     * @return The next type of perfomer if any.
     */
    public int execute();
}
