package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Represents the class data UserIdentifiableFollowDecisionData
 * 
 */
public class UserIdentifiableFollowDecisionData extends com.norbetec.pictawine.domains.classes.data.UserIdentifiableData  implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<UserIdentifiableFollowDecisionData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(UserIdentifiableFollowDecisionData.class);
	/**
	 * Boolean has three states here: true, false, or null when never set. In equals, null matches
	 * only null.
	 */
	private Boolean decision_;

    /**
     * Represent the empty constructor
     */
	public UserIdentifiableFollowDecisionData() {
	}

	/**
	 * Represent the UserIdentifiableFollowDecisionData constructor
	 */
	public UserIdentifiableFollowDecisionData(Boolean decision) {
		// Only the decision is set here. The user id and token stay null until setUserId and
		// setToken are called.
		decision_ = decision;
	}
    

	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		return String.format(Locale.US, "UserIdentifiableFollowDecisionData [decision_=%s, #parent=%s]", decision_, super.toString());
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
            // super.equals compares the user id and token first. The type check then guards the
            // cast on the next line.
            ret = super.equals(obj) && (obj instanceof UserIdentifiableFollowDecisionData);

            if (ret) {
    			final UserIdentifiableFollowDecisionData convObj = (UserIdentifiableFollowDecisionData) obj;

    			ret = ret && ( (this.getDecision() != null) ? this.getDecision().equals(convObj.getDecision()) : this.getDecision() == convObj.getDecision() );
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
		return (com.norbetec.pictawine.domains.classes.data.UserIdentifiableFollowDecisionData) super.clone();

	}
	/**
	 * Decision of the user
	 */
	public Boolean getDecision() {
	    return this.decision_;
	}

	/**
	 * Decision of the user
	 */
	public void setDecision(Boolean v) {
		this.decision_ = v;
	}

}
