package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Adds message text to the data of VenueIdentifiableData.
 */
public class ShareVenueIdentifiableData extends VenueIdentifiableData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Has its own CREATOR so unparceling yields this type and not the parent.
	 */
	public static final Parcelable.Creator<ShareVenueIdentifiableData> CREATOR = getCreator(ShareVenueIdentifiableData.class);

	private String text_;	// Text to share in the message

	// Empty constructor
	public ShareVenueIdentifiableData()
	{
	}

	// Constructor with initialization
	public ShareVenueIdentifiableData(String text)
	{
		// Only the text is set. The inherited fields are left as the parent's no-argument
		// constructor sets them.
		this.text_ = text;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "ShareVenueIdentifiableData [text_=%s, #parent=%s]", text_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof ShareVenueIdentifiableData))
		{
			final ShareVenueIdentifiableData convObj = (ShareVenueIdentifiableData)obj;
			// Null-safe text comparison, reached only when the parent's equals holds.
			isEqual = (getText() != null ? getText().equals(convObj.getText()) : getText() == convObj.getText());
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
	 * Get text.
	 * 
	 * @return Text to share in the message
	 */
	public String getText()
	{
		return this.text_;
	}
	
	/**
	 * Set text.
	 * 
	 * @param v Text to share in the message
	 */
	public void setText(String v)
	{
		this.text_ = v;
	}
}
