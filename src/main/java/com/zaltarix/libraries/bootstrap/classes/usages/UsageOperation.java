package com.zaltarix.libraries.bootstrap.classes.usages;

import com.zaltarix.libraries.bootstrap.interfaces.usages.IUsagePerformerLockingTask;

/**
 *
 *         This class is the operation usage base of the usage operation.
 */
public class UsageOperation {

    private Usage usage;
    /**
     * Optional. When null, the finished operation stores no lock, so the usage can run again on
     * its next valid count.
     */
    private IUsagePerformerLockingTask lockingTask;

    /**
     * Instantiates a new usage operation.
     *
     * @param usage the usage
     */
    public UsageOperation(Usage usage) {
        this.usage = usage;
    }

    /**
     * Usage getter.
     *
     * @return the usage
     */
    public Usage getUsage() {
        return this.usage;
    }

    /**
     * Locking task getter.
     *
     * @return the locking task informations
     */
    public IUsagePerformerLockingTask getLockingTask() {
        return this.lockingTask;
    }

    /**
     * Locking task setter.
     *
     * @param lockingTask the locking task informations
     */
    public void setLockingTask(IUsagePerformerLockingTask lockingTask) {
        this.lockingTask = lockingTask;
    }
}
