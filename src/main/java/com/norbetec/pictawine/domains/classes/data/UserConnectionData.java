package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Represents the class data UserConnectionData
 * 
 */
public class UserConnectionData extends com.norbetec.pictawine.domains.classes.data.EmailPasswordData  implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<UserConnectionData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(UserConnectionData.class);
	/**
	 * These four values sit on top of the fields inherited from EmailPasswordData. Any of them may
	 * be null.
	 */
	private String facebookToken_;
	private String twitterToken_;
	private String twitterId_;
	private String twitterSecret_;

    /**
     * Represent the empty constructor
     */
	public UserConnectionData() {
	}

	/**
	 * Represent the UserConnectionData constructor
	 */
	public UserConnectionData(String facebookToken, String twitterToken, String twitterId, String twitterSecret) {
		facebookToken_ = facebookToken;
		twitterToken_ = twitterToken;
		twitterId_ = twitterId;
		twitterSecret_ = twitterSecret;
	}
    

	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		// The parent text comes last under "#parent", so this class's own fields print before the
		// inherited ones.
		return String.format(Locale.US, "UserConnectionData [facebookToken_=%s, twitterToken_=%s, twitterId_=%s, twitterSecret_=%s, #parent=%s]", facebookToken_, twitterToken_, twitterId_, twitterSecret_, super.toString());
	}

	/**
	 * Entity equals method
	 * @param obj -  object to compare
	 * @return true if the current object is equal to the obj object
	 */
	@Override
	public boolean equals(Object obj) {
		boolean ret = this == obj;

		if (ret == false) {
            // Inherited fields are compared first through super.equals. The type check runs before
            // the cast on the next line, so the cast cannot throw.
            ret = super.equals(obj) && (obj instanceof UserConnectionData);

            if (ret) {
    			final UserConnectionData convObj = (UserConnectionData) obj;

    			// Each field is compared null-safely: two nulls match, and a null never matches a
    			// value. All four must match for the objects to be equal.
    			ret = ret && ( (this.getFacebookToken() != null) ? this.getFacebookToken().equals(convObj.getFacebookToken()) : this.getFacebookToken() == convObj.getFacebookToken() );
    			ret = ret && ( (this.getTwitterToken() != null) ? this.getTwitterToken().equals(convObj.getTwitterToken()) : this.getTwitterToken() == convObj.getTwitterToken() );
    			ret = ret && ( (this.getTwitterId() != null) ? this.getTwitterId().equals(convObj.getTwitterId()) : this.getTwitterId() == convObj.getTwitterId() );
    			ret = ret && ( (this.getTwitterSecret() != null) ? this.getTwitterSecret().equals(convObj.getTwitterSecret()) : this.getTwitterSecret() == convObj.getTwitterSecret() );
            }
		}

		return ret;
	}

	/**
	 * Entity clone method
	 * @return a clone of the Entity
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return (com.norbetec.pictawine.domains.classes.data.UserConnectionData) super.clone();

	}
	/**
	 * User's token to access the resource
	 */
	public String getFacebookToken() {
	    return this.facebookToken_;
	}

	/**
	 * User's token to access the resource
	 */
	public void setFacebookToken(String v) {
		this.facebookToken_ = v;
	}
	/**
	 * Token used to perform twitter API requests
	 */
	public String getTwitterToken() {
	    return this.twitterToken_;
	}

	/**
	 * Token used to perform twitter API requests
	 */
	public void setTwitterToken(String v) {
		this.twitterToken_ = v;
	}
	/**
	 * twitter ID of the user
	 */
	public String getTwitterId() {
	    return this.twitterId_;
	}

	/**
	 * twitter ID of the user
	 */
	public void setTwitterId(String v) {
		this.twitterId_ = v;
	}
	/**
	 * Secret associated to the twitter token
	 */
	public String getTwitterSecret() {
	    return this.twitterSecret_;
	}

	/**
	 * Secret associated to the twitter token
	 */
	public void setTwitterSecret(String v) {
		this.twitterSecret_ = v;
	}

}
