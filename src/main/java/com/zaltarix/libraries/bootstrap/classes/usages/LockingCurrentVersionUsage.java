package com.zaltarix.libraries.bootstrap.classes.usages;

import android.os.Parcelable;

import com.zaltarix.libraries.bootstrap.classes.informations.InformationManager;

/**
 *
 *         The default implementation of the @LockingUsage class, this handles locking mechanisms based on the Application bundle version.
 */
public class LockingCurrentVersionUsage extends LockingUsage {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<LockingCurrentVersionUsage> CREATOR = LockingCurrentVersionUsage.getCreator(LockingCurrentVersionUsage.class);

    private String version;

    /**
     * Instantiates a new locking current version usage.
     */
    public LockingCurrentVersionUsage() {
        super();
        // Defaults to the running bundle version, which is null if the package lookup failed.
        this.version = InformationManager.getSharedInstance().getBundleVersion();
    }

    /**
     * Version setter.
     *
     * @param version the version
     */
    public void setVersion(String version) {
        // Lets the lock be tied to a version other than the running one.
        this.version = version;
    }

    /******************************************************************************/
    /*********************************** OVERRIDE'S METHODS **********************/
    /******************************************************************************/
    @Override
    public boolean isLocked() {
        // Only an exact -1 unlocks. With version "2.0" while running "1.5" the lock is released;
        // an equal or newer running version keeps it locked.
        return InformationManager.getSharedInstance().compareToBundleVersion(this.version) != -1;
    }

    /******************************************************************************/
    /**************************************** OBJECT'S METHODS *******************/
    /******************************************************************************/

    @Override
    public String toString() {
        return "LockingCurrentVersionUsage [version=" + this.version + ", usage=" + getUsage() + "]";
    }
}
