package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data holding an email.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class EmailData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a EmailData given a parcel.
     */
    public static final Parcelable.Creator<EmailData> CREATOR = getCreator(EmailData.class);
    
    /**
     * Contains the email to check.
     */
    private String email_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public EmailData() {
    	// The email starts null until set.
    	super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _email
     *            Contains the email to check
     */
    public EmailData(final String _email) {
    	super();
    	// Stored as given. The address format isn't checked here.
    	email_ = _email;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "EmailData [email_=%s, #parent=%s]", email_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		isEqual_ = super.equals(_object) && _object instanceof EmailData;
    		
    		if(isEqual_) {
    			final EmailData convObj_ = (EmailData) _object;
    			// Exact and case-sensitive: two addresses differing only in letter case are
    			// unequal.
    			isEqual_ = getEmail() != null ? getEmail().equals(convObj_.getEmail()) : getEmail() == convObj_.getEmail();
    		}
    	}
    	
    	return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
    	// The String field can be shared with the copy, since its text can't change.
    	return super.clone();
    }

    /**
     * @return the email to check.
     */
    public String getEmail() {
    	return email_;
    }
    
    /**
     * <p>
     * Changes the email to check with a new value.
     * </p>
     * 
     * @param _email
     *            The new email to check to set
     */
    public void setEmail(final String _email) {
    	// Stored as given, with no format check.
    	email_ = _email;
    }
}
