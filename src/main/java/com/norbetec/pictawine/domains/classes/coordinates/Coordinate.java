/*
 * Holds a latitude and longitude pair, either of which may be null, with value equality over both
 * and a shallow clone.
 */
package com.norbetec.pictawine.domains.classes.coordinates;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

public class Coordinate extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Coordinate> CREATOR = getCreator(Coordinate.class);

    private Double lat_;
    private Double lon_;

    public Coordinate() {

    }

    /**
     * Either value may be null; the no-argument constructor leaves both null.
     */
    public Coordinate(Double lat_, Double lon_) {
        this.lat_ = lat_;
        this.lon_ = lon_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Coordinate [lat_=%s, lon_=%s]", lat_, lon_);
    }

    /**
     * Checks latitude first and stops at the first mismatch; each side is equal when both are null
     * or Double.equals agrees. Double.equals treats NaN as equal to NaN and 0.0 as different from
     * -0.0, so (0.0, 5.0) does not equal (-0.0, 5.0).
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (obj instanceof Coordinate) {
                Coordinate convObj = (Coordinate)obj;
                if ((getLat() != null) ? !getLat().equals(convObj.getLat()) : getLat() != convObj.getLat()) {
                    equals = false;
                } else if ((getLon() != null) ? !getLon().equals(convObj.getLon()) : getLon() != convObj.getLon()) {
                    equals = false;
                }
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Coordinate cloneObj = (Coordinate)super.clone();
        return cloneObj;
    }

    public Double getLat() {
        return lat_;
    }

    public void setLat(Double v) {
        lat_ = v;
    }

    public Double getLon() {
        return lon_;
    }

    public void setLon(Double v) {
        lon_ = v;
    }

}
