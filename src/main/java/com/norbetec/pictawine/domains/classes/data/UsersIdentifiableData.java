package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Represents the class data UsersIdentifiableData
 * 
 */
public class UsersIdentifiableData extends com.norbetec.pictawine.domains.classes.data.TokenData  implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<UsersIdentifiableData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(UsersIdentifiableData.class);
	/**
	 * This class extends TokenData directly, so it carries a token but no single user id.
	 * getUserId(int) reads from this list instead.
	 */
	private java.util.List<Integer> userIds_;

    /**
     * Represent the empty constructor
     */
	public UsersIdentifiableData() {
	}

	/**
	 * Represent the UsersIdentifiableData constructor
	 */
	public UsersIdentifiableData(java.util.List<Integer> userIds) {
		// The given list is kept without copying, unlike in setUserIds, so later changes by the
		// caller show up here.
		userIds_ = userIds;
	}
    

	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		return String.format(Locale.US, "UsersIdentifiableData [userIds_=%s, #parent=%s]", userIds_, super.toString());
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
            ret = super.equals(obj) && (obj instanceof UsersIdentifiableData);

            if (ret) {
    			final UsersIdentifiableData convObj = (UsersIdentifiableData) obj;

    			ret = ret && ( (this.getUserIds() != null) ? this.getUserIds().equals(convObj.getUserIds()) : this.getUserIds() == convObj.getUserIds() );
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
		return (com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData) super.clone();

	}
	/**
	 * Identifiers of the users
	 */
	public java.util.List<Integer> getUserIds() {
	    return this.userIds_;
	}

	/**
	 * Identifiers of the users
	 */
	public void setUserIds(java.util.List<Integer> v) {
		// Copies the list so the caller's list is not shared. Passing null throws a
		// NullPointerException from the ArrayList copy constructor.
		this.userIds_ = new ArrayList<Integer>(v);
	}

	/**
	 * Identifiers of the users
	 */
	public boolean containsUserId(Integer userId) {
	    return this.userIds_ != null ? this.userIds_.contains(userId) : false;
	}

	/**
	 * Identifiers of the users
	 */
	public void addUserId(Integer userId) {
	    if (this.userIds_ == null) {
	        // The list is created on the first add, so an object from the empty constructor
	        // accepts ids directly.
	        this.userIds_ = new ArrayList<Integer>();
	    }
		this.userIds_.add(userId);
	}

	/**
	 * Identifiers of the users
	 */
	public Integer getUserId(int index) {
	    // Returns null only when no list exists. With a list, an index outside 0 to size-1 throws
	    // IndexOutOfBoundsException.
	    return this.userIds_ != null ? this.userIds_.get(index) : null;
	}

	/**
	 * Identifiers of the users
	 */
	public void removeUserId(Integer userId) {
	    if (this.userIds_ != null) {
		    // userId is an Integer, so List.remove(Object) runs and removes by value, not by
		    // position. With ids [5, 7], removeUserId(5) leaves [7] and never looks at index 5.
		    this.userIds_.remove(userId);
	    }
	}

	/**
	 * Identifiers of the users
	 */
	public void removeAllUserIds() {
	    if (this.userIds_ != null) {
	        // The list stays non-null after clearing, so later adds reuse it.
	        this.userIds_.clear();
	    }
	}

}
