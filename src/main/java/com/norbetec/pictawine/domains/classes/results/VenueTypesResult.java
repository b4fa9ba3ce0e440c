/*
 * Collects VenueType values in a list on top of CommonResult, with the Parcelable creator supplied
 * by the parent's getCreator. Callers can fill the list through the constructor, setVenueTypes or
 * repeated addVenueType calls; addVenueType creates an ArrayList when none exists yet. Every
 * accessor except getVenueTypes treats a missing list as empty.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.venues.VenueType;

import java.util.Locale;

public class VenueTypesResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<VenueTypesResult> CREATOR = getCreator(VenueTypesResult.class);
    
    /**
     * This stays null after the no-argument constructor; removeAllVenueTypes empties it but never
     * sets it back to null.
     */
    private java.util.List<VenueType> venueTypes_;
    /* </properties> */

    /* <constructors> */
    public VenueTypesResult() {
    }
    public VenueTypesResult(java.util.List<VenueType> venueTypes) {
        this.venueTypes_ = venueTypes;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "VenueTypesResult [venueTypes_=%s, #parent=%s]", this.venueTypes_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof VenueTypesResult) {
            VenueTypesResult convObj = (VenueTypesResult)obj;
            // Because clearing leaves an empty list, a result emptied by removeAllVenueTypes no
            // longer equals a fresh result whose list is still null.
            result = getVenueTypes() != null ? getVenueTypes().equals(convObj.getVenueTypes()) : getVenueTypes() == convObj.getVenueTypes();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public java.util.List<VenueType> getVenueTypes() {
        return this.venueTypes_;
    }

    public void setVenueTypes(java.util.List<VenueType> v) {
        // Replaces any earlier list with a copy of v, so later edits to v don't show up here.
        this.venueTypes_ = new java.util.ArrayList<VenueType>(v);
    }

    public boolean containsVenueType(VenueType venueType) {
        // contains relies on VenueType.equals, and a null list answers false instead of throwing.
        return this.venueTypes_ != null ? this.venueTypes_.contains(venueType) : false;
    }

    public void addVenueType(VenueType venueType) {
        if (this.venueTypes_ == null) {
            this.venueTypes_ = new java.util.ArrayList<VenueType>();
        }
        this.venueTypes_.add(venueType);
    }

    public VenueType getVenueType(int index) {
        return this.venueTypes_ != null ? this.venueTypes_.get(index) : null;
    }

    public void removeVenueType(VenueType venueType) {
        if (this.venueTypes_ != null) {
            this.venueTypes_.remove(venueType);
        }
    }

    public void removeAllVenueTypes() {
        if (this.venueTypes_ != null) {
            this.venueTypes_.clear();
        }
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
