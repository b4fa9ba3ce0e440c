/*
 * Keeps a lock active only during the launch in which it was created. The constructor stores the
 * launch counter's current value, and isLocked compares that stored value with the counter's value
 * at call time, so the lock releases once the counter moves on. toString reports the stored value
 * together with the inherited usage.
 */
package com.zaltarix.libraries.bootstrap.classes.usages;

import android.os.Parcelable;

import com.zaltarix.libraries.bootstrap.classes.launchcounters.LaunchCounterManager;

/**
 *
 *         The locking usage model is a direct implementation of the locking mechanism at a launche base.
 */
public class LockingCurrentLaunchUsage extends LockingUsage {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<LockingCurrentLaunchUsage> CREATOR = LockingCurrentLaunchUsage.getCreator(LockingCurrentLaunchUsage.class);

    private int launchValue;

    /**
     * Instantiates a new locking current launch usage.
     */
    public LockingCurrentLaunchUsage() {
        super();
        this.launchValue = LaunchCounterManager.getSharedInstance().getCurrentValue();
    }

    /******************************************************************************/
    /*********************************** OVERRIDE'S METHODS **********************/
    /******************************************************************************/
    @Override
    public boolean isLocked() {
        // Example: a lock created while the counter reads 3 stays locked while it reads 3; at 4
        // this returns false, and UsageManager's constructor then removes it from the repository.
        return LaunchCounterManager.getSharedInstance().getCurrentValue() == this.launchValue;
    }

    /******************************************************************************/
    /**************************************** OBJECT'S METHODS *******************/
    /******************************************************************************/
    @Override
    public String toString() {
        return "LockingCurrentLaunchUsage [launchValue=" + launchValue + ", usage=" + getUsage() + "]";
    }
}
