/*
 * Holds one Venue together with the state kept by CommonResult, and exposes the Parcelable creator
 * built by the parent's getCreator for this class. Both the constructor and setVenue keep the
 * given reference, so no copy of the venue is taken anywhere in the class.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.venues.Venue;

import java.util.Locale;

public class VenueResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<VenueResult> CREATOR = getCreator(VenueResult.class);
    
    private Venue venue_;
    /* </properties> */

    /* <constructors> */
    public VenueResult() {
    }
    public VenueResult(Venue venue) {
        this.venue_ = venue;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        // Locale.US keeps the formatting independent of the device locale, and the parent's text
        // appears after "#parent=".
        return String.format(Locale.US, "VenueResult [venue_=%s, #parent=%s]", this.venue_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof VenueResult) {
            VenueResult convObj = (VenueResult)obj;
            // A null venue matches only a null venue; otherwise Venue.equals decides, once the
            // parent's fields have already matched.
            result = getVenue() != null ? getVenue().equals(convObj.getVenue()) : getVenue() == convObj.getVenue();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Venue getVenue() {
        return this.venue_;
    }

    public void setVenue(Venue v) {
        this.venue_ = v;
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
