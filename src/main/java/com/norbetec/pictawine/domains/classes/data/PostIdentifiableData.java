package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Carries one post ID with the token data of the parent. Other request types extend it to add
 * fields.
 */
public class PostIdentifiableData extends TokenData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Has its own CREATOR so unparceling yields this type and not the parent.
	 */
	public static final Parcelable.Creator<PostIdentifiableData> CREATOR = getCreator(PostIdentifiableData.class);

	private Integer postId_;	// Post unique identifier

	// Empty constructor
	public PostIdentifiableData()
	{
	}

	// Constructor with initialization
	public PostIdentifiableData(Integer postId)
	{
		this.postId_ = postId;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "PostIdentifiableData [postId_=%s, #parent=%s]", postId_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof PostIdentifiableData))
		{
			final PostIdentifiableData convObj = (PostIdentifiableData)obj;
			// Null-safe: two null IDs match. This is reached only after the parent's equals has
			// held.
			isEqual = (getPostId() != null ? getPostId().equals(convObj.getPostId()) : getPostId() == convObj.getPostId());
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
	 * Get post ID.
	 * 
	 * @return Post unique identifier
	 */
	public Integer getPostId()
	{
		return this.postId_;
	}

	/**
	 * Set post ID.
	 * 
	 * @param v Post unique identifier
	 */
	public void setPostId(Integer v)
	{
		this.postId_ = v;
	}
}
