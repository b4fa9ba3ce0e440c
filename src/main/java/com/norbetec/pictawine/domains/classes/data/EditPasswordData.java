package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for the "edit password" feature.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class EditPasswordData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a EditPasswordData given a parcel.
     */
    public static final Parcelable.Creator<EditPasswordData> CREATOR = getCreator(EditPasswordData.class);
    
    /**
     * Contains the old password to edit.
     */
    private String oldPassword_;
    
    /**
     * Contains the password to edit.
     */
    private String password_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public EditPasswordData() {
        // Both passwords start null until set.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _oldPassword
     *            Contains the old password to edit
     * @param _password
     *            Contains the password to edit
     */
    public EditPasswordData(final String _oldPassword, final String _password) {
        super();
        // Stored as given. This class never compares the two passwords with each other.
        oldPassword_ = _oldPassword;
        password_ = _password;
    }

    @Override
    public String toString() {
    	final String str_ = String.format(Locale.US, "EditPasswordData [oldPassword_=%s, password_=%s, #parent=%s]", oldPassword_, password_, super.toString());
    	return str_;
    }

    @Override
    public boolean equals(final Object _object) {
    	// The same instance skips every field check.
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		isEqual_ = super.equals(_object) && _object instanceof EditPasswordData;
    		
    		if(isEqual_) {
    			final EditPasswordData convObj_ = (EditPasswordData) _object;
    			// Both the old and the new password must match for equality. Comparison is exact
    			// and case-sensitive.
    			isEqual_ = (getOldPassword() != null ? getOldPassword().equals(convObj_.getOldPassword()) : getOldPassword() == convObj_.getOldPassword()) && (getPassword() != null ? getPassword().equals(convObj_.getPassword()) : getPassword() == convObj_.getPassword());
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only String fields are added here, so sharing them with the copy can't let one change
        // the other's text.
        return super.clone();
    }

    /**
     * @return the old password to edit.
     */
    public String getOldPassword() {
        return oldPassword_;
    }
    
    /**
     * <p>
     * Changes the old password to edit with a new value.
     * </p>
     * 
     * @param _oldPassword
     *            The new old password to edit to set
     */
    public void setOldPassword(final String _oldPassword) {
        // Stored as given, with no length or content check.
        oldPassword_ = _oldPassword;
    }
    
    /**
     * @return the password to edit.
     */
    public String getPassword() {
        return password_;
    }
    
    /**
     * <p>
     * Changes the password to edit with a new value.
     * </p>
     * 
     * @param _password
     *            The new password to edit to set
     */
    public void setPassword(final String _password) {
        // Stored as given, with no length or content check.
        password_ = _password;
    }
}
