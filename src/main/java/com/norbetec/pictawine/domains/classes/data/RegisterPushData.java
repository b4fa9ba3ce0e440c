package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Push token to register, sent with the token data of the parent.
 */
public class RegisterPushData extends TokenData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Has its own CREATOR so unparceling yields this type and not the parent.
	 */
	public static final Parcelable.Creator<RegisterPushData> CREATOR = getCreator(RegisterPushData.class);
	
	private String pushToken_;		// Push token

	// Empty constructor
	public RegisterPushData()
	{
	}

	// Constructor with initialization
	public RegisterPushData(String pushToken)
	{
		this.pushToken_ = pushToken;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		// Locale.US keeps the format independent of the device locale. The parent text follows as
		// #parent.
		return String.format(Locale.US, "RegisterPushData [pushToken_=%s, #parent=%s]", pushToken_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof RegisterPushData))
		{
			final RegisterPushData convObj = (RegisterPushData)obj;
			// Tokens are compared by content, and two null tokens match. The parent's equals must
			// hold first.
			isEqual = (getPushToken() != null ? getPushToken().equals(convObj.getPushToken()) : getPushToken() == convObj.getPushToken());
		}
		
		return isEqual;
	}

	// Object override - clone
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	/**
	 * 	Properties accessors.
	 * 	=====================
	 */

	/**
	 * Get push token.
	 * 
	 * @return User push token
	 */
	public String getPushToken()
	{
		return this.pushToken_;
	}
	
	/**
	 * Set push token.
	 * 
	 * @param v User push token
	 */
	public void setPushToken(String v)
	{
		this.pushToken_ = v;
	}
}
