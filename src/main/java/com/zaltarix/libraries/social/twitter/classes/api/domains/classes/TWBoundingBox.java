/*
 * Holds an ordered, mutable list of TWCoordinate points, and that list may be null. The helpers
 * create the list on the first add and otherwise treat a null list as empty. Equality, hashing and
 * cloning all follow the list.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWBoundingBox extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWBoundingBox> CREATOR = AbstractParcelable.getCreator(TWBoundingBox.class);

    private List<TWCoordinate> coordinates_;

    public TWBoundingBox() {
    }

    public TWBoundingBox(List<TWCoordinate> coordinates_) {
        // Keeps the caller's list itself, unlike setCoordinates, so later changes to that list
        // show through this box.
        this.coordinates_ = coordinates_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "BoundingBox [coordinates_=%s]", coordinates_);
    }

    @Override
    public boolean equals(Object obj) {

        boolean equals = true;
        
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TWBoundingBox)) {
            return false;
        }

        TWBoundingBox convObj = (TWBoundingBox)obj;

        // List equality with a null check: order and duplicates count, so [A, B] differs from [B,
        // A], and an empty list differs from null.
        equals = equals && (getCoordinates() != null ? getCoordinates().equals(convObj.getCoordinates()) : getCoordinates() == convObj.getCoordinates());

        return equals;
    }

    @Override
    public int hashCode() {
        return getCoordinates() != null ? getCoordinates().hashCode() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own list, but it shares the TWCoordinate objects with the original.
        TWBoundingBox copy = (TWBoundingBox) super.clone();
        if (this.coordinates_ != null) {
            copy.coordinates_ = new ArrayList<>(this.coordinates_);
        }
        return copy;
    }

    public List<TWCoordinate> getCoordinates() {
        return coordinates_;
    }

    public void setCoordinates(List<TWCoordinate> v) {
        // Copies v so the caller's list stays separate; a null v throws NullPointerException from
        // the ArrayList constructor.
        this.coordinates_ = new ArrayList<TWCoordinate>(v);
    }

    public boolean containsCoordinate(TWCoordinate coordinate) {
        return coordinates_ != null ? coordinates_.contains(coordinate) : false;
    }

    public void addCoordinate(TWCoordinate coordinate) {
        if (coordinates_ == null) {
            coordinates_ = new ArrayList<TWCoordinate>();
        }
        coordinates_.add(coordinate);
    }

    public TWCoordinate getCoordinate(int index) {
        // Returns null only when no list exists; an out-of-range index still throws
        // IndexOutOfBoundsException.
        return coordinates_ != null ? coordinates_.get(index) : null;
    }

    public void removeCoordinate(TWCoordinate coordinate) {
        if (coordinates_ != null) {
            coordinates_.remove(coordinate);
        }
    }

    public void removeAllCoordinates() {
        if (coordinates_ != null) {
            coordinates_.clear();
        }
    }
}
