package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Search criteria for wines, optionally narrowed to one venue; the venue id may be null.
 */
public class WinesCriteria extends SearchCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<WinesCriteria> CREATOR = getCreator(WinesCriteria.class);

    /**
     * The venue identifier
     */
    private Integer venueId_;

    /**
     * Constructs WinesCriteria with null variables
     */
    public WinesCriteria() {}

    /**
     * Constructs WinesCriteria with the specified parameters
     * @param venueId   The venue identifier
     */
    public WinesCriteria(Integer venueId) {
        // The implicit SearchCriteria() call leaves search, offset, limit and token null.
        venueId_ = venueId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "WinesCriteria [venueId_=%s, #parent=%s]", venueId_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof WinesCriteria)) {
            WinesCriteria convObj = (WinesCriteria) o;
            // A null venue id matches only null. This runs after the inherited search, range and
            // token fields have matched.
            equals = (getVenueId() != null) ? getVenueId().equals(convObj.getVenueId()) : getVenueId() == convObj.getVenueId();
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the venue identifier
     * @return  The venue identifier
     */
    public Integer getVenueId() {
        return this.venueId_;
    }

    /**
     * Changes the venue identifier
     * @param v The new venue identifier
     */
    public void setVenueId(Integer v) {
        venueId_ = v;
    }
}
