package com.zaltarix.libraries.bootstrap.classes.usages;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;

/**
 *
 *         The usage model contains the configuration of the usage method, the usage name is an unique identifier of your usage.
 *         All the times in this object is based on the LaunchCounterManager.
 */
public class Usage extends AbstractParcelable implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Usage> CREATOR = Usage.getCreator(Usage.class);

    /**
     * The name is the only field equals looks at, so usages with the same name share stored locks.
     */
    private String name;
    /**
     * starting, every and ending are compared with the value of the counter that UsageManager
     * uses.
     */
    private int starting;
    private int every;
    private int ending;


    /**
     * Instantiates a new usage, to configure this usage use the setting methods.
     *
     * @param name the usage name
     */
    public Usage(String name) {
        this.name = name;
        // These defaults make the usage valid on every count from 1 onward, with no end.
        this.setStarting(1);
        this.setEvery(1);
        // -1 means no upper bound in UsageManager.isValidUsage.
        this.setEnding(-1);
    }

    /**
     * Name getter.
     *
     * @return The name's usage identifier
     */
    public String getName() {
        return this.name;
    }

    /**
     * Starting getter.
     *
     * @return the starting value
     */
    public int getStarting() {
        return this.starting;
    }

    /**
     * Starting setter.
     *
     * @param starting the starting value
     */
    public void setStarting(int starting) {
        this.starting = starting;
    }

    /**
     * Every getter.
     *
     * @return the every value
     */
    public int getEvery() {
        return this.every;
    }

    /**
     * Every setter.
     *
     * @param every the every value
     */
    public void setEvery(int every) {
        // Must be non-zero once the counter passes starting, because isValidUsage takes the
        // remainder by it.
        this.every = every;
    }

    /**
     * Ending getter.
     *
     * @return the ending value
     */
    public int getEnding() {
        return this.ending;
    }

    /**
     * Ending setter.
     *
     * @param ending the ending value
     */
    public void setEnding(int ending) {
        this.ending = ending;
    }

    /******************************************************************************/
    /**************************************** OBJECT'S METHODS *******************/
    /******************************************************************************/
    @Override
    public String toString() {
        return "Usage [name=" + this.name + ", starting=" + this.starting + ", every=" + this.every + ", ending=" + this.ending + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Usage) {
            Usage usage = (Usage) o;
            if (usage.getName() != null && this.getName() != null) {
                // Only names are compared, so two different schedules under one name are still
                // equal.
                return usage.getName().equals(this.getName());
            }
        }
        return false;
    }
}
