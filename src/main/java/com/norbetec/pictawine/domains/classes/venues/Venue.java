/*
 * Holds one venue's descriptive data: a name, four image URLs, an external id, an Address, a
 * VenueType and a liked flag, on top of the identity state inherited from Identifiable. Data
 * enters through the full constructor or the setters and leaves through the getters, toString and
 * clone. Every field is a plain reference with no validation, so any of them may be null.
 */
package com.norbetec.pictawine.domains.classes.venues;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.net.URL;
import java.util.Locale;

public class Venue extends Identifiable implements Serializable, Cloneable {

    /**
     * Fixed version number for Java serialization; changing it makes Venue objects serialized
     * under the old value fail to deserialize.
     */
    private static final long   serialVersionUID    = 1L;
    /**
     * Android looks up a public static field named CREATOR when rebuilding a parcelled object;
     * this one comes from the inherited getCreator helper, bound to Venue.
     */
    public static final Parcelable.Creator<Venue>      CREATOR = getCreator(Venue.class);

    private String      name_;
    private URL         picture_;
    private URL         cover_;
    private URL         roundPicture_;
    private URL         locationPicture_;
    private String      foursquareId_;
    private Address     address_;
    private VenueType   type_;
    /**
     * Boxed Boolean, so null is a third state apart from true and false, and unboxing it directly
     * would throw.
     */
    private Boolean     liked_;

    public Venue() { super(); }

    /**
     * Stores every argument as given, with no null checks or copies; the identity part is left to
     * the parent's no-argument constructor.
     */
    public Venue(String name, URL picture, URL cover, URL roundPicture, URL locationPicture, String foursquareId,
                 Address address, VenueType venueType, Boolean liked) {
        super();
        this.name_ = name;
        this.picture_ = picture;
        this.cover_ = cover;
        this.roundPicture_ = roundPicture;
        this.locationPicture_ = locationPicture;
        this.foursquareId_ = foursquareId;
        this.address_ = address;
        this.type_ = venueType;
        this.liked_ = liked;
    }

    @Override
    public String toString() {
        // Locale.US keeps the formatting the same whatever the device locale is; the parent's own
        // toString is appended as #parent so identity fields show too.
        return String.format(Locale.US,
                "Venue [name_=%s, picture_=%s, cover_=%s, roundPicture_=%s, locationPicture_=%s, "
                        + "foursquareId_=%s, address_=%s, type_=%s, liked_=%s, #parent=%s]",
                this.name_, this.picture_, this.cover_, this.roundPicture_, this.locationPicture_,
                this.foursquareId_, this.address_, this.type_, this.liked_, super.toString());
    }

    /**
     * Returns the parent's clone result typed as Object, so callers must cast it back to Venue and
     * handle CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return this.name_;
    }
    public void setName(String name) {
        this.name_ = name;
    }

    public URL getPicture() {
        return this.picture_;
    }
    public void setPicture(URL picture) {
        this.picture_ = picture;
    }

    public URL getCover() {
        return this.cover_;
    }
    public void setCover(URL cover) {
        this.cover_ = cover;
    }

    public URL getRoundPicture() {
        return this.roundPicture_;
    }
    public void setRoundPicture(URL roundPicture) {
        this.roundPicture_ = roundPicture;
    }

    public URL getLocationPicture() {
        return this.locationPicture_;
    }
    public void setLocationPicture(URL locationPicture) {
        this.locationPicture_ = locationPicture;
    }

    public String getFoursquareId() {
        return this.foursquareId_;
    }
    public void setFoursquareId(String foursquareId) {
        this.foursquareId_ = foursquareId;
    }

    public Address getAddress() {
        return this.address_;
    }
    public void setAddress(Address address) {
        this.address_ = address;
    }

    public VenueType getType() {
        return this.type_;
    }
    public void setType(VenueType venueType) {
        this.type_ = venueType;
    }

    public Boolean getLiked() {
        return this.liked_;
    }
    /**
     * Accepts null, which getLiked then returns unchanged.
     */
    public void setLiked(Boolean liked) {
        this.liked_ = liked;
    }
}
