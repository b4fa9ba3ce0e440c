package com.zaltarix.libraries.bootstrap.classes.usages;

import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerAsyncTask;

/**
 *
 *         The usage operation implementation when use an asynchronous method with the usage system.
 */
public class UsageAsyncOperation extends UsageOperation {

    /**
     * The task receives the UsageManager and must call asynchronousTaskFinish. Until it does, no
     * other queued operation starts.
     */
    private IUsagePerformerAsyncTask asyncTask;

    /**
     * Instantiates a new usage asynchronous operation.
     *
     * @param usage the usage
     */
    public UsageAsyncOperation(Usage usage) {
        super(usage);
    }

    /**
     * Async task getter.
     *
     * @return the asynchronous task
     */
    public IUsagePerformerAsyncTask getAsyncTask() {
        return this.asyncTask;
    }

    /**
     * Async task setter.
     *
     * @param asyncTask the asynchronous task
     */
    public void setAsyncTask(IUsagePerformerAsyncTask asyncTask) {
        this.asyncTask = asyncTask;
    }
}
