package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Represents the class data TokenData
 * 
 */
public class TokenData extends com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable implements Serializable, Cloneable {

	/**
	 * Represent the serial id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Represent the entity informations
	 */
	public static final Parcelable.Creator<TokenData> CREATOR = com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable.getCreator(TokenData.class);
	/**
	 * Holds the access token. Null is allowed, and a null token is equal only to another null
	 * token.
	 */
	private String token_;

    /**
     * Represent the empty constructor
     */
	public TokenData() {
	}

	/**
	 * Represent the TokenData constructor
	 * @param token -  token describe the token
	 */
	public TokenData(String token) {
		token_ = token;
	}


	/**
	 * Entity toString method
	 * @return the string representation of the entity
	 */
	@Override
	public String toString() {
		// Subclasses nest this text under "#parent". For example, "UserIdentifiableData
		// [userId_=3, #parent=TokenData [token_=abc]]".
		return String.format(Locale.US, "TokenData [token_=%s]", token_);
	}

	/**
	 * Entity equals method
	 * @param obj -  object to compare
	 * @return true if the current object is equal to the obj object
	 */
	@Override
	public boolean equals(Object obj) {
		// The same instance is equal at once. Otherwise the type check below must pass before the
		// cast, so null or any non-TokenData object gives false.
		boolean ret = this == obj;

		if (ret == false) {
            ret = (obj instanceof TokenData);

            if (ret) {
    			final TokenData convObj = (TokenData) obj;

    			// Comparison is null-safe: two nulls match, and a null never matches a non-null
    			// token.
    			ret = ret && ( (this.getToken() != null) ? this.getToken().equals(convObj.getToken()) : this.getToken() == convObj.getToken() );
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
		return (com.norbetec.pictawine.domains.classes.data.TokenData) super.clone();

	}
	/**
	 * Represent token to access the resource
	 */
	public String getToken() {
	    return this.token_;
	}

	/**
	 * Represent token to access the resource
	 */
	public void setToken(String v) {
		this.token_ = v;
	}

}
