/*
 * Extends a coordinate with an Integer radius for searches around a point. It keeps the parent's
 * Parcelable, Serializable and Cloneable support, and equality needs both the parent's equality
 * and a matching radius.
 */
package com.norbetec.pictawine.domains.classes.calendars;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.coordinates.Coordinate;

import java.io.Serializable;
import java.util.Locale;

public class CoordinateSearch extends Coordinate implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<CoordinateSearch> CREATOR = getCreator(CoordinateSearch.class);

    private Integer radius_;

    public CoordinateSearch() {
        super();
    }

    public CoordinateSearch(Integer radius) {
        this.radius_ = radius;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CoordinateSearch [radius_=%s, #parent=%s]", radius_, super.toString());
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(object != this) {
            // The parent check runs first, so a plain Coordinate with the same values fails the
            // instanceof test and is unequal.
            if ((!super.equals(object)) || (!(object instanceof CoordinateSearch))) {
                result = false;
            } else {
                CoordinateSearch convObj = (CoordinateSearch) object;
                // Null-safe radius comparison: 5 against 5 gives true, 5 against null gives
                // Integer.equals(null), which is false, and null against null keeps true.
                if (this.getRadius() != null) {
                    result = this.getRadius().equals(convObj.getRadius());
                } else if (this.getRadius() != convObj.getRadius()) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Integer getRadius() {
        return this.radius_;
    }

    public void setRadius(Integer value) {
        this.radius_ = value;
    }
}
