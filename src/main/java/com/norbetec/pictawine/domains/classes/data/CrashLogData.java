package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for the crash log logging process.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class CrashLogData extends TokenData implements Serializable, Cloneable {

    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defines a creator in order to create a CrashLogData given a parcel.
     */
    public static final Parcelable.Creator<CrashLogData> CREATOR = getCreator(CrashLogData.class);

    /**
     * Contains the date of the crash log.
     */
    private Date date_;

    /**
     * Contains the environment link to the crash log.
     */
    private String environment_;

    /**
     * Contains the reporting of the crash log.
     */
    private String reporting_;

    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public CrashLogData() {
        // Date, environment and reporting all start null.
        super();
    }

    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _date
     *            Contains the date of the crash log
     * @param _environment
     *            Contains the environment link to the crash log
     * @param _reporting
     *            Contains the reporting of the crash log
     */
    public CrashLogData(final Date _date, final String _environment, final String _reporting) {
        super();
        // Keeps the caller's Date object, not a copy. Date is mutable, so later setTime calls on
        // it change this log entry.
        date_ = _date;
        environment_ = _environment;
        reporting_ = _reporting;
    }

    @Override
    public String toString() {
    	// The date prints through Date's own toString, which uses the JVM's default time zone.
    	// Locale.US doesn't change that.
    	final String str_ = String.format(Locale.US, "CrashLogData [date_=%s, environment_=%s, reporting_=%s, #parent=%s]", date_, environment_, reporting_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		isEqual_ = super.equals(_object) && _object instanceof CrashLogData;
    		
    		if(isEqual_) {
    			final CrashLogData convObj_ = (CrashLogData) _object;
    			// Date.equals compares millisecond times, so two distinct Date objects for the
    			// same instant count as equal.
    			isEqual_ = (getDate() != null ? getDate().equals(convObj_.getDate()) : getDate() == convObj_.getDate()) && (getEnvironment() != null ? getEnvironment().equals(convObj_.getEnvironment()) : getEnvironment() == convObj_.getEnvironment()) && (getReporting() != null ? getReporting().equals(convObj_.getReporting()) : getReporting() == convObj_.getReporting());
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Adds no copying of its own. The mutable date field is copied only as far as the parent's
        // clone does.
        return super.clone();
    }

    /**
     * @return the date of the crash log.
     */
    public Date getDate() {
        // Returns the stored Date itself. Calling setTime on the result alters this log entry.
        return date_;
    }

    /**
     * <p>
     * Changes the date of the crash log with a new value.
     * </p>
     * 
     * @param _date
     *            The new date of the crash log to set
     */
    public void setDate(final Date _date) {
        // Stores the reference, not a copy.
        date_ = _date;
    }

	/**
	 * @return the environment link to the crash log
     */
    public String getEnvironment() {
        return environment_;
    }

    /**
     * <p>
     * Changes the environment link to the crash log with a new value.
     * </p>
     * 
     * @param _environment
     *            The new environment link to the crash log to set
     */
    public void setEnvironment(final String _environment) {
        environment_ = _environment;
    }

    /**
     * @return the reporting of the crash log
     */
    public String getReporting() {
        return reporting_;
    }

    /**
     * <p>
     * Changes the reporting of the crash log with a new value.
     * </p>
     * 
     * @param _reporting
     *            The new reporting of the crash log to set
     */
    public void setReporting(final String _reporting) {
        reporting_ = _reporting;
    }
}
