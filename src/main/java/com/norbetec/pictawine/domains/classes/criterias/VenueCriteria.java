package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.venues.SortVenues;

import java.io.Serializable;
import java.util.Locale;

public class VenueCriteria extends SearchCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<VenueCriteria> CREATOR = getCreator(VenueCriteria.class);

    /**
     * The order will be applied on the collection
     */
    private SortVenues sort_;

    /**
     * The id of venue to search
     */
    private Integer venueId_;

    /**
     * Constructs VenueCriteria with default variables
     */
    public VenueCriteria() {
        // Defaults to NO_SORT. Subclasses that use their own no-argument constructor, such as
        // VenuesCriteria, inherit this default.
        sort_ = SortVenues.NO_SORT;
    }

    /**
     * Constructs VenueCriteria with the specified parameters
     * @param venueId   The id of venue to search
     * @param sort  The order will be applied on the collection
     */
    public VenueCriteria(Integer venueId, SortVenues sort) {
        // Both values are stored as given, so a null sort stays null here instead of falling back
        // to NO_SORT. Search, range and token start null.
        venueId_ = venueId;
        sort_ = sort;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "VenueCriteria [venueId_=%s, sort_=%s, #parent=%s]", venueId_, sort_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof VenueCriteria)) {
            VenueCriteria convObj = (VenueCriteria) o;
            // The id is compared by value and the sort with ==, so only the same sort instance
            // matches. Both checks run after search, range and token have matched.
            equals = ((getVenueId() != null) ? getVenueId().equals(convObj.getVenueId()) : getVenueId() == convObj.getVenueId())
                && (getSort() == convObj.getSort());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the id of venue to search
     * @return  The id of venue to search
     */
    public Integer getVenueId() {
        return this.venueId_;
    }

    /**
     * Changes the id of venue to search
     * @param v The new id of venue to search
     */
    public void setVenueId(Integer v) {
        venueId_ = v;
    }

    /**
     * Returns the order will be applied on the collection
     * @return  The order will be applied on the collection
     */
    public SortVenues getSort() {
        return this.sort_;
    }

    /**
     * Changes the order will be applied on the collection
     * @param v The new order will be applied on the collection
     */
    public void setSort(SortVenues v) {
        sort_ = v;
    }
}
