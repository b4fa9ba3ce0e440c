package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * <p>
 * Class representing a request data for the "contact" feature.
 * </p>
 * 
 */
@SuppressWarnings("all")
public class ContactUsData extends TokenData implements Serializable, Cloneable {
	
    /**
     * Serial version ID
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Defines a creator in order to create a ContactUsData given a parcel.
     */
    public static final Parcelable.Creator<ContactUsData> CREATOR = getCreator(ContactUsData.class);
    
    /**
     * Contains the firstname to contact to.
     */
    private String firstname_;
    
    /**
     * Contains the lastname to contact to.
     */
    private String lastname_;
    
    /**
     * Contains the email to contact to.
     */
    private String email_;
    
    /**
     * Contains the subject to contact about.
     */
    private String subject_;
    
    /**
     * Contains the message to send.
     */
    private String message_;
    
    /**
     * <p>
     * Class default constructor.
     * </p>
     */
    public ContactUsData() {
        // All five fields start null until set through the setters or the full constructor.
        super();
    }
    
    /**
     * <p>
     * Specific constructor: Initializes object state.
     * </p>
     * 
     * @param _firstname
     *            Contains the firstname to contact to
     * @param _lastname
     *            Contains the lastname to contact to
     * @param _email
     *            Contains the email to contact to
     * @param _subject
     *            Contains the subject to contact about
     * @param _message
     *            Contains the message to send
     */
    public ContactUsData(final String _firstname, final String _lastname, final String _email, final String _subject, final String _message) {
        super();
        firstname_ = _firstname;
        lastname_ = _lastname;
        email_ = _email;
        subject_ = _subject;
        message_ = _message;
    }

    @Override
    public String toString() {
    	// Locale.US keeps the output independent of the device locale. Every value goes through
    	// %s, so an unset field prints as "null".
    	final String str_ = String.format(Locale.US, "ContactUsData [firstname_=%s, lastname_=%s, email_=%s, subject_=%s, message_=%s, #parent=%s]", firstname_, lastname_, email_, subject_, message_, super.toString());
    	return str_;
    }

    /**
     * All five string fields must match after the parent's fields do. Dropping any one of them
     * from this chain would let two different contact requests compare equal.
     */
    @Override
    public boolean equals(final Object _object) {
    	// The same instance skips every field check.
    	boolean isEqual_ = _object == this;
    	
    	if(!isEqual_) {
    		// The parent's fields are compared first. The instanceof test guards the cast below.
    		isEqual_ = super.equals(_object) && _object instanceof ContactUsData;
    		
    		if(isEqual_) {
    			final ContactUsData convObj_ = (ContactUsData) _object;
    			// When the getter returns null on this side, the check falls back to ==, which is
    			// true only if the other side is null too. String comparison is exact, so a
    			// difference in letter case alone makes the requests unequal.
    			isEqual_ = (getFirstname() != null ? getFirstname().equals(convObj_.getFirstname()) : getFirstname() == convObj_.getFirstname()) && (getLastname() != null ? getLastname().equals(convObj_.getLastname()) : getLastname() == convObj_.getLastname()) && (getEmail() != null ? getEmail().equals(convObj_.getEmail()) : getEmail() == convObj_.getEmail()) && (getSubject() != null ? getSubject().equals(convObj_.getSubject()) : getSubject() == convObj_.getSubject()) && (getMessage() != null ? getMessage().equals(convObj_.getMessage()) : getMessage() == convObj_.getMessage());
    		}
    	}
    	
        return isEqual_;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only String fields are added here, and their text can't change, so sharing them between
        // original and copy can't let one alter the other.
        return super.clone();
    }

    /**
     * @return the firstname to contact to.
     */
    public String getFirstname() {
        return firstname_;
    }
    
    /**
     * <p>
     * Changes the firstname to contact to with a new value.
     * </p>
     * 
     * @param _firstname
     *            The new firstname to contact to to set
     */
    public void setFirstname(final String _firstname) {
        firstname_ = _firstname;
    }
    
    /**
     * @return the lastname to contact to.
     */
    public String getLastname() {
        return lastname_;
    }
    
    /**
     * <p>
     * Changes the lastname to contact to with a new value.
     * </p>
     * 
     * @param _lastname
     *            The new lastname to contact to to set
     */
    public void setLastname(final String _lastname) {
        lastname_ = _lastname;
    }
    
    /**
     * @return the email to contact to.
     */
    public String getEmail() {
        return email_;
    }
    
    /**
     * <p>
     * Changes the email to contact to with a new value.
     * </p>
     * 
     * @param _email
     *            The new email to contact to to set
     */
    public void setEmail(final String _email) {
        // Stored as given. The address format isn't checked here.
        email_ = _email;
    }
    
    /**
     * @return the subject to contact about.
     */
    public String getSubject() {
        return subject_;
    }
    
    /**
     * <p>
     * Changes the subject to contact about with a new value.
     * </p>
     * 
     * @param _subject
     *            The new subject to contact about to set
     */
    public void setSubject(final String _subject) {
        subject_ = _subject;
    }
    
    /**
     * @return the message to send.
     */
    public String getMessage() {
        return message_;
    }
    
    /**
     * <p>
     * Changes the message to send with a new value.
     * </p>
     * 
     * @param _message
     *            The new message to send to set
     */
    public void setMessage(final String _message) {
        message_ = _message;
    }
}
