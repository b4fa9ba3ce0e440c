package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Represents the class data UserIdentifiableData
 * 
 */
public class UserIdentifiableData extends com.norbetec.pictawine.domains.classes.data.TokenData  implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<UserIdentifiableData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(UserIdentifiableData.class);
	/**
	 * The user id sits on top of the inherited token. Null is allowed, and a null id is equal only
	 * to another null id.
	 */
	private Integer userId_;

    /**
     * Represent the empty constructor
     */
	public UserIdentifiableData() {
	}

	/**
	 * Represent the UserIdentifiableData constructor
	 */
	public UserIdentifiableData(Integer userId) {
		userId_ = userId;
	}
    

	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		// The output nests the token text. For example, "UserIdentifiableData [userId_=12,
		// #parent=TokenData [token_=xyz]]".
		return String.format(Locale.US, "UserIdentifiableData [userId_=%s, #parent=%s]", userId_, super.toString());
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
            // The token is compared through super.equals before the id. The type check guards the
            // cast on the next line.
            ret = super.equals(obj) && (obj instanceof UserIdentifiableData);

            if (ret) {
    			final UserIdentifiableData convObj = (UserIdentifiableData) obj;

    			// Null-safe comparison: two null ids match, and a null id never matches a value.
    			ret = ret && ( (this.getUserId() != null) ? this.getUserId().equals(convObj.getUserId()) : this.getUserId() == convObj.getUserId() );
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
		return (com.norbetec.pictawine.domains.classes.data.UserIdentifiableData) super.clone();

	}
	/**
	 * User's identifier
	 */
	public Integer getUserId() {
	    return this.userId_;
	}

	/**
	 * User's identifier
	 */
	public void setUserId(Integer v) {
		this.userId_ = v;
	}

}
