package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;

import java.io.Serializable;
import java.util.Locale;

/**
 * ID of the reported item plus the report type, sent with the token data of the parent.
 */
public class ReportAbuseData extends TokenData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator<ReportAbuseData> CREATOR = getCreator(ReportAbuseData.class);

	private Integer		   id_;
	/**
	 * Defaults to POST_ABUSE, so an instance from the empty constructor reports a post unless
	 * setType changes it. The full constructor may still set null.
	 */
	private ReportAbuseType type_ = ReportAbuseType.POST_ABUSE;

	// Empty constructor
	public ReportAbuseData()
	{
	}

	// Constructor with initialization
	public ReportAbuseData(Integer id, ReportAbuseType type)
	{
		this.id_ = id;
		this.type_ = type;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "ReportAbuseData [id_=%s, type_=%s, #parent=%s]", id_, type_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof ReportAbuseData))
		{
			final ReportAbuseData convObj = (ReportAbuseData)obj;
			// The ID is compared null-safe. The type is compared by reference with !=, and both
			// must match.
			isEqual = !((getId()		 != null ? !getId().equals(convObj.getId()) : getId() != convObj.getId()) || 
					   (getType()	!= convObj.getType()));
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
	 * Get id of the reported item.
	 * 
	 * @return ID of the reported item
	 */
	public Integer getId()
	{
		return this.id_;
	}
	
	/**
	 * Set id of the reported item.
	 * 
	 * @param v ID of the reported item
	 */
	public void setId(Integer v)
	{
		this.id_ = v;
	}
	
	/**
	 * Get type.
	 * 
	 * @return Type of report
	 */
	public ReportAbuseType getType()
	{
		return this.type_;
	}

	/**
	 * Set type.
	 * 
	 * @param v Type of report
	 */
	public void setType(ReportAbuseType v)
	{
		this.type_ = v;
	}
}
