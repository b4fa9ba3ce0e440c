package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Adds a rate to the post ID of the parent. Equality needs both the parent's fields and the rate
 * to match.
 */
public class PostRateData extends PostIdentifiableData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<PostRateData> CREATOR = getCreator(PostRateData.class);

	private Integer rate_;	// Post rate

	// Empty constructor
	public PostRateData()
	{
	}

	// Constructor with initialization
	public PostRateData(Integer rate)
	{
		// Only the rate is set. The post ID stays null until setPostId is called.
		this.rate_ = rate;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "PostRateData [rate_=%s, #parent=%s]", rate_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof PostRateData))
		{
			final PostRateData convObj = (PostRateData)obj;
			// Null-safe: two null rates match.
			isEqual = (getRate() != null ? getRate().equals(convObj.getRate()) : getRate() == convObj.getRate());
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
	 * Get rate.
	 * 
	 * @return Post rate
	 */
	public Integer getRate()
	{
		return this.rate_;
	}

	/**
	 * Set rate.
	 * 
	 * @param v Post rate
	 */
	public void setRate(Integer v)
	{
		this.rate_ = v;
	}
}
