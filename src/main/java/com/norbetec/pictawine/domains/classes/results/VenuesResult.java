/*
 * Keeps a list of Venue values next to the state in CommonResult, and offers the Parcelable
 * creator obtained from the parent's getCreator. Reads go through getVenues, getVenue(index) and
 * containsVenue. Writes go through setVenues, addVenue and the two remove methods, each of which
 * first checks whether the list exists.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.venues.Venue;

import java.util.Locale;

public class VenuesResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<VenuesResult> CREATOR = getCreator(VenuesResult.class);
    
    private java.util.List<Venue> venues_;
    /* </properties> */

    /* <constructors> */
    public VenuesResult() {
    }
    public VenuesResult(java.util.List<Venue> venues) {
        // The caller's list is stored as is, so addVenue and removeVenue then write into that same
        // list.
        this.venues_ = venues;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "VenuesResult [venues_=%s, #parent=%s]", this.venues_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof VenuesResult) {
            VenuesResult convObj = (VenuesResult)obj;
            result = getVenues() != null ? getVenues().equals(convObj.getVenues()) : getVenues() == convObj.getVenues();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // This method does not duplicate the venue list; whether the clone shares it depends on
        // the parent's clone.
        return super.clone();
    }

    public java.util.List<Venue> getVenues() {
        return this.venues_;
    }

    public void setVenues(java.util.List<Venue> v) {
        this.venues_ = new java.util.ArrayList<Venue>(v);
    }

    public boolean containsVenue(Venue venue) {
        return this.venues_ != null ? this.venues_.contains(venue) : false;
    }

    public void addVenue(Venue venue) {
        if (this.venues_ == null) {
            this.venues_ = new java.util.ArrayList<Venue>();
        }
        this.venues_.add(venue);
    }

    public Venue getVenue(int index) {
        // With a null list every index yields null. With a list of three venues, index 3 or -1
        // throws IndexOutOfBoundsException from List.get.
        return this.venues_ != null ? this.venues_.get(index) : null;
    }

    public void removeVenue(Venue venue) {
        if (this.venues_ != null) {
            this.venues_.remove(venue);
        }
    }

    public void removeAllVenues() {
        if (this.venues_ != null) {
            this.venues_.clear();
        }
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
