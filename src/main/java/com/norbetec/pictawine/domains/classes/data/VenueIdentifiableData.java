/*
 * Carries only a venue id on top of TokenData, for calls that need to name a venue without its
 * other details. It follows the same pattern as the other data classes: a per-class CREATOR,
 * delegated clone, and an equals that adds the id to the parent's comparison.
 */
package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

public class VenueIdentifiableData extends TokenData implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Passing this class to getCreator lets unparceling produce VenueIdentifiableData.
     */
    public static final Parcelable.Creator<VenueIdentifiableData> CREATOR = getCreator(VenueIdentifiableData.class);

    // Constructor
    public VenueIdentifiableData()
    {
    }
    public VenueIdentifiableData(Integer venueId)
    {
        venueId_ = venueId;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "VenueIdentifiableData [venueId_=%s, #parent=%s]", venueId_, super.toString());
    }

    @Override
    public boolean equals(Object object)
    {
        boolean equals = (this == object);
        // Both the parent's equals and the type check must pass before the id is compared.
        if (!equals && super.equals(object) && object instanceof VenueIdentifiableData)
        {
            VenueIdentifiableData convObj = (VenueIdentifiableData) object;
            // A null id matches only another null id; 3 against 3 uses Integer.equals and matches.
            equals = ((getVenueId() != null) ? (getVenueId().equals(convObj.getVenueId())) : (getVenueId() == convObj.getVenueId()));
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    // Getter / Setter
    public Integer getVenueId()
    {
        return venueId_;
    }
    public void setVenueId(Integer venueId)
    {
        venueId_ = venueId;
    }

    // Fields
    private Integer venueId_;
}
