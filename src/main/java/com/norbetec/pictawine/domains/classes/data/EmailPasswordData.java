package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data holding an email and a password.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class EmailPasswordData extends EmailData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a EmailPasswordData given a parcel.
     */
	public static final Parcelable.Creator<EmailPasswordData> CREATOR = getCreator(EmailPasswordData.class);
    
    /**
     * Contains the password to check.
     */
    private String password_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public EmailPasswordData() {
    	super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _password
     *            Contains the password to check
     */
    public EmailPasswordData(final String _password) {
        // Only the password comes from the argument. The parent's no-arg constructor leaves the
        // email null until setEmail is called.
        super();
        password_ = _password;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "EmailPasswordData [password_=%s, #parent=%s]", password_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// super.equals is EmailData.equals, so the email is compared before the password. Both
    		// must match.
    		isEqual_ = super.equals(_object) && _object instanceof EmailPasswordData;
    		
    		if(isEqual_) {
    			final EmailPasswordData convObj_ = (EmailPasswordData) _object;
    			// A null password matches only another null password.
    			isEqual_ = getPassword() != null ? getPassword().equals(convObj_.getPassword()) : getPassword() == convObj_.getPassword();
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // String fields can be shared with the copy, since their text can't change.
        return super.clone();
    }

    /**
     * @return the password to check.
     */
    public String getPassword() {
        return password_;
    }
    
    /**
     * <p>
     * Changes the password to check with a new value.
     * </p>
     * 
     * @param _password
     *            The new password to check to set
     */
    public void setPassword(final String _password) {
        // Stored as given, with no length or content check.
        password_ = _password;
    }
}
