package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.friends.SocialType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Several social IDs of one SocialType, sent with the token data of the parent.
 */
public class SocialUsersIdentifiableData extends TokenData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<SocialUsersIdentifiableData> CREATOR = getCreator(SocialUsersIdentifiableData.class);

	private SocialType	   type_ = SocialType.NONE;	// Type of social users
	private List<String>   socialIds_;				// Social IDs

	// Empty constructor
	public SocialUsersIdentifiableData()
	{
	}

	// Constructor with initialization
	public SocialUsersIdentifiableData(SocialType type, List<String> socialIds)
	{
		this.type_ = type;
		// The list is stored as given, so changes the caller makes show through. setSocialIds
		// copies instead.
		this.socialIds_ = socialIds;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "SocialUsersIdentifiableData [type_=%s, socialIds_=%s, #parent=%s]",
													    		type_, socialIds_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof SocialUsersIdentifiableData))
		{
			final SocialUsersIdentifiableData convObj = (SocialUsersIdentifiableData)obj;
			// The type is compared by reference first, then the lists: the same IDs in the same
			// order. An empty list and null differ.
			isEqual = !((getType()		!= convObj.getType())										||
					   (getSocialIds()	!= null ? !getSocialIds().equals(convObj.getSocialIds()) : getSocialIds() != convObj.getSocialIds()));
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
	 * Get type.
	 * 
	 * @return 		Social users type
	 */
	public SocialType getType()
	{
		return this.type_;
	}
	
	/**
	 * Set type.
	 * 
	 * @param v 	Social users type
	 */
	public void setType(SocialType v)
	{
		this.type_ = v;
	}
	
	/**
	 * Get social user IDs.
	 * 
	 * @return Social user IDs
	 */
	public List<String> getSocialIds()
	{
		return this.socialIds_;
	}
	
	/**
	 * Set social user IDs.
	 * 
	 * @param v Social user IDs
	 */
	public void setSocialIds(List<String> v)
	{
		// Copies v. A null v throws NullPointerException.
		this.socialIds_ = new ArrayList<String>(v);
	}
	
	/**
	 * Checks if social user ID exists.
	 *  
	 * @param socialId Social user ID to check
	 * @return TRUE if social user ID exists, otherwise FALSE
	 */
	public boolean containsSocialId(String socialId)
	{
		return (this.socialIds_ != null ? this.socialIds_.contains(socialId) : false);
	}
	
	/**
	 * Add specific social user ID.
	 * 
	 * @param socialId Social user ID to add
	 */
	public void addSocialId(String socialId)
	{
		if (this.socialIds_ == null)
		{
			// Created on the first add. Duplicates are kept.
			this.socialIds_ = new ArrayList<String>();
		}
		
		this.socialIds_.add(socialId);
	}
	
	/**
	 * Get specific social user ID.
	 * 
	 * @param index Index of social user ID
	 * @return Social user ID, or NULL if there is no social IDs list
	 */
	public String getSocialId(int index)
	{
		// Returns null only without a list. A bad index on an existing list throws
		// IndexOutOfBoundsException.
		return (this.socialIds_ != null ? this.socialIds_.get(index) : null);
	}
	
	/**
	 * Remove specific social user ID.
	 * 
	 * @param socialId Social user ID to remove
	 */
	public void removeSocialId(String socialId)
	{
		if (this.socialIds_ != null)
		{
			// Removes only the first equal ID, so an ID added twice needs two calls.
			this.socialIds_.remove(socialId);
		}
	}
	
	/**
	 * Clear all social user IDs.
	 */
	public void removeAllSocialIds()
	{
		if (this.socialIds_ != null)
		{
			// Leaves an empty list, not null.
			this.socialIds_.clear();
		}
	}
}
