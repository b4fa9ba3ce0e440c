/*
 * Holds one venue's id, name, picture stream, Foursquare id, address and type as a mutable object
 * built on TokenData. It can be filled through the full constructor or the no-argument constructor
 * followed by setters. equals compares every field here as well as the parent's state. clone and
 * the CREATOR both delegate to inherited machinery, so copies and unparceled instances get
 * whatever handling TokenData gives them.
 */
package com.norbetec.pictawine.domains.classes.data;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.venues.VenueType;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Locale;

public class VenueData extends TokenData implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Built per class so getCreator receives VenueData.class rather than a parent type; Android
     * reads parcelables through a static field named exactly CREATOR.
     */
    public static final Parcelable.Creator<VenueData> CREATOR = getCreator(VenueData.class);

    // Constructor
    public VenueData()
    {
    }
    /**
     * Every argument is stored as given, nulls included; the stream and address are kept by
     * reference, not copied.
     */
    public VenueData(Integer id,
                     String name,
                     InputStream picture,
                     String foursquareId,
                     Address address,
                     VenueType type)
    {
        id_ = id;
        name_ = name;
        picture_ = picture;
        foursquareId_ = foursquareId;
        address_ = address;
        type_ = type;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the output the same on any device locale; the picture shows as the
        // stream's own toString, and the parent's text is appended last.
        return String.format(Locale.US,
                "VenueData [id_=%s, name_=%s, picture_=%s, foursquareId_=%s, address_=%s, type_=%s, #parent=%s]",
                id_, name_, picture_, foursquareId_, address_, type_, super.toString());
    }

    @Override
    public boolean equals(Object object)
    {
        boolean equals = (this == object);
        // Identity short-circuits first; otherwise the parent's equals must agree and the object
        // must be a VenueData before any field is read.
        if (!equals && super.equals(object) && object instanceof VenueData)
        {
            VenueData convObj = (VenueData) object;
            // Each field is compared null-safely: when this side is null, == passes only if the
            // other is null too, so an id of null against 5 gives false. The pictures are compared
            // with InputStream's equals, so two different streams with the same bytes do not
            // match.
            equals = ((getId() != null) ? (getId().equals(convObj.getId())) : (getId() == convObj.getId()))
                    && ((getName() != null) ? (getName().equals(convObj.getName())) : (getName() == convObj.getName()))
                    && ((getPicture() != null) ? (getPicture().equals(convObj.getPicture())) : (getPicture() == convObj.getPicture()))
                    && ((getFoursquareId() != null) ? (getFoursquareId().equals(convObj.getFoursquareId())) : (getFoursquareId() == convObj.getFoursquareId()))
                    && ((getAddress() != null) ? (getAddress().equals(convObj.getAddress())) : (getAddress() == convObj.getAddress()))
                    && ((getType() != null) ? (getType().equals(convObj.getType())) : (getType() == convObj.getType()));
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Nothing is copied here, so the copy and the original share the same stream and address
        // objects.
        return super.clone();
    }

    // Getter / Setter
    public Integer getId()
    {
        return id_;
    }
    public void setId(Integer id)
    {
        id_ = id;
    }
    public String getName()
    {
        return name_;
    }
    public void setName(String name)
    {
        name_ = name;
    }
    public InputStream getPicture()
    {
        return picture_;
    }
    public void setPicture(InputStream picture)
    {
        picture_ = picture;
    }
    public String getFoursquareId()
    {
        return foursquareId_;
    }
    public void setFoursquareId(String foursquareId)
    {
        foursquareId_ = foursquareId;
    }
    public Address getAddress()
    {
        return address_;
    }
    public void setAddress(Address address)
    {
        address_ = address;
    }
    public VenueType getType()
    {
        return type_;
    }
    public void setType(VenueType type)
    {
        type_ = type;
    }
    // Fields
    private Integer id_;
    private String name_;
    /**
     * A stream rather than bytes: whoever reads it advances it for every object that holds the
     * same reference.
     */
    private InputStream picture_;
    private String foursquareId_;
    private Address address_;
    private VenueType type_;
}
