package com.zaltarix.libraries.bootstrap.classes.usages;

import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerTask;

/**
 *
 *         The usage operation implementation when use a synchronous method with the usage system.
 */
public class UsageSyncOperation extends UsageOperation {

    /**
     * Runs on the thread that dequeues it. Its int return is the result code handed to the locking
     * task.
     */
    private IUsagePerformerTask syncTask;

    /**
     * Instantiates a new usage sync operation.
     *
     * @param usage the usage
     */
    public UsageSyncOperation(Usage usage) {
        super(usage);
    }

    /**
     * Task getter.
     *
     * @return the task
     */
    public IUsagePerformerTask getSyncTask() {
        return this.syncTask;
    }

    /**
     * Task setter.
     *
     * @param syncTask the task
     */
    public void setSyncTask(IUsagePerformerTask syncTask) {
        this.syncTask = syncTask;
    }
}
