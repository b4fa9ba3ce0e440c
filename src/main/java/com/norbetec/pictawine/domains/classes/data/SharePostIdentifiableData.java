package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Adds message text to the post ID of the parent.
 */
public class SharePostIdentifiableData extends PostIdentifiableData implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Has its own CREATOR so unparceling yields this type and not the parent.
	 */
	public static final Parcelable.Creator<SharePostIdentifiableData> CREATOR = getCreator(SharePostIdentifiableData.class);

	private String text_;	// Text to share in the message

	// Empty constructor
	public SharePostIdentifiableData()
	{
	}

	// Constructor with initialization
	public SharePostIdentifiableData(String text)
	{
		// Only the text is set. The post ID stays null until setPostId is called.
		this.text_ = text;
	}

	// Object override - toString
	@Override
	public String toString()
	{
		return String.format(Locale.US, "SharePostIdentifiableData [text_=%s, #parent=%s]", text_, super.toString());
	}

	// Object override - equals
	@Override
	public boolean equals(Object obj)
	{
		boolean isEqual = (this == obj);
		
		if ((!isEqual) && (super.equals(obj)) && (obj instanceof SharePostIdentifiableData))
		{
			final SharePostIdentifiableData convObj = (SharePostIdentifiableData)obj;
			// Compared by content and null-safe, only after the parent's post ID check has passed.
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
