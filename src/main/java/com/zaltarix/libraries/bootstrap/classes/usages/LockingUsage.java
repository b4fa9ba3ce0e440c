package com.zaltarix.libraries.bootstrap.classes.usages;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;

/**
 *
 *         The usage locking model give the mechanisms to handle a locking (an usage unique action) function to avoid users an unwanted behavior.
 *         The default implementation is considering that the performer is locked
 */
public class LockingUsage extends AbstractParcelable implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<LockingUsage> CREATOR = LockingUsage.getCreator(LockingUsage.class);

    /**
     * Ties this lock to a Usage. UsageManager sets it just before storing the lock.
     */
    private Usage usage;

    /**
     * Usage getter.
     *
     * @return The usage used to currently lock this instance
     */
    public Usage getUsage() {
        return this.usage;
    }

    /**
     * Usage setter.
     *
     * @param usage the new usage
     */
    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    /**
     * Determine of this lock is active or not
     *
     * @return true if this lock is activated, this boolean is true by default if you need not custom or need only an usage locking you did not need to override.
     */
    public boolean isLocked() {
        // The base lock never expires, so a stored LockingUsage blocks its usage for good.
        return true;
    }

    /******************************************************************************/
    /********************************** OBJECT METHODS ***************************/
    /******************************************************************************/

    @Override
    public boolean equals(Object o) {
        // Two locks are equal only when both usages are non-null and share a name. An instance
        // with no usage equals nothing, not even itself.
        if (o instanceof LockingUsage) {
            LockingUsage lockingUsage = (LockingUsage) o;
            if (lockingUsage.getUsage() != null && this.getUsage() != null) {
                return lockingUsage.getUsage().equals(this.getUsage());
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "LockingUsage [usage=" + this.usage + "]";
    }
}
