package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.friends.SocialType;

import java.io.Serializable;
import java.util.Locale;

/**
 * One social account, given by its ID and SocialType, sent with the token data of the parent.
 */
public class SocialUserIdentifiableData extends TokenData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<SocialUserIdentifiableData> CREATOR = getCreator(SocialUserIdentifiableData.class);

	private String	    socialId_;	// Social ID
	/**
	 * Starts as NONE. The full constructor and setType can still set null.
	 */
	private SocialType  type_ = SocialType.NONE;
	
	// Empty constructor
	public SocialUserIdentifiableData()
	{
	}

	// Constructor with initialization
	public SocialUserIdentifiableData(String socialId, SocialType type)
	{
		this.socialId_ = socialId;
		this.type_ = type;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		// Locale.US keeps the format independent of the device locale. The parent text follows as
		// #parent.
		return String.format(Locale.US, "SocialUserIdentifiableData [socialId_=%s, type_=%s, #parent=%s]",
												  		   socialId_, type_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof SocialUserIdentifiableData))
		{
			final SocialUserIdentifiableData convObj = (SocialUserIdentifiableData)obj;
			// The social ID is compared by content and null-safe. The type is compared by
			// reference with !=, and both must match.
			isEqual = !((getSocialId()	!= null ? !getSocialId().equals(convObj.getSocialId()) : getSocialId() != convObj.getSocialId()) ||
					   (getType()		!= convObj.getType()));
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
	 * Get social id.
	 * 
	 * @return 		Social ID
	 */
	public String getSocialId()
	{
		return this.socialId_;
	}
	
	/**
	 * Set social id.
	 * 
	 * @param v 	Social ID
	 */
	public void setSocialId(String v)
	{
		this.socialId_ = v;
	}
	
	/**
	 * Get type.
	 * 
	 * @return Type
	 */
	public SocialType getType()
	{
		return this.type_;
	}

	/**
	 * Set type.
	 * 
	 * @param v Type
	 */
	public void setType(SocialType v)
	{
		this.type_ = v;
	}
}
