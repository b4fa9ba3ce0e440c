package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.calendars.CoordinateSearch;

import java.io.Serializable;
import java.util.Locale;

/**
 * Adds location, wine and post filters on top of the venue criteria. Its wine and post ids are
 * separate fields from the like-named ones in WineCriteria.
 */
public class VenuesCriteria extends VenueCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<VenuesCriteria> CREATOR = getCreator(VenuesCriteria.class);

    /**
     * The coordinate search to search
     */
    private CoordinateSearch coordinateSearch_;

    /**
     * The wine identifier to search
     */
    private Integer wineId_;

    /**
     * The post identifier
     */
    private Integer postId_;

    /**
     * Constructs VenuesCriteria with null variables
     */
    public VenuesCriteria() {}

    /**
     * Constructs VenuesCriteria with the specified parameters
     * @param coordinateSearch  The coordinate search to search
     * @param wineId    The wine identifier to search
     * @param postId    The post identifier
     */
    public VenuesCriteria(CoordinateSearch coordinateSearch, Integer wineId, Integer postId) {
        // This constructor implicitly runs VenueCriteria(), so the sort starts as NO_SORT and the
        // venue id as null. The coordinate search is stored by reference.
        coordinateSearch_ = coordinateSearch;
        wineId_ = wineId;
        postId_ = postId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "VenuesCriteria [coordinateSearch_=%s, wineId_=%s, postId_=%s, #parent=%s]", coordinateSearch_, wineId_, postId_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof VenuesCriteria)) {
            VenuesCriteria convObj = (VenuesCriteria) o;
            // The coordinate search relies on its own equals. All three fields must match, after
            // venue id, sort, search, range and token have matched; null matches only null.
            equals = ((getCoordinateSearch() != null) ? getCoordinateSearch().equals(convObj.getCoordinateSearch()) : getCoordinateSearch() == convObj.getCoordinateSearch())
                && ((getWineId() != null) ? getWineId().equals(convObj.getWineId()) : getWineId() == convObj.getWineId())
                && ((getPostId() != null) ? getPostId().equals(convObj.getPostId()) : getPostId() == convObj.getPostId());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the coordinate search to search
     * @return  The coordinate search to search
     */
    public CoordinateSearch getCoordinateSearch() {
        return this.coordinateSearch_;
    }

    /**
     * Changes the coordinate search to search
     * @param v The new coordinate search to search
     */
    public void setCoordinateSearch(CoordinateSearch v) {
        coordinateSearch_ = v;
    }

    /**
     * Returns the wine identifier to search
     * @return  The wine identifier to search
     */
    public Integer getWineId() {
        return this.wineId_;
    }

    /**
     * Changes the wine identifier to search
     * @param v The new wine identifier to search
     */
    public void setWineId(Integer v) {
        wineId_ = v;
    }

    /**
     * Returns the post identifier
     * @return  The post identifier
     */
    public Integer getPostId() {
        return this.postId_;
    }

    /**
     * Changes the post identifier
     * @param v The new post identifier
     */
    public void setPostId(Integer v) {
        postId_ = v;
    }
}
