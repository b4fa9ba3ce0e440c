package com.zaltarix.libraries.foundation.interfaces.tasks;

/**
 * The Interface ICancelableTask.
 */
public interface ICancelableTask {
    
    /**
     * Checks if is started.
     *
     * @return true, if is started
     */
    boolean isStarted();
    
    
    /**
     * Cancel.
     */
    void cancel();
}
