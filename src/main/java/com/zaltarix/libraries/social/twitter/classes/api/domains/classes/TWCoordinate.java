/*
 * Holds a latitude and a longitude as nullable Double values. equals and hashCode compare both
 * fields by value, so coordinates can be found in lists such as TWBoundingBox's.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWCoordinate extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWCoordinate> CREATOR = AbstractParcelable.getCreator(TWCoordinate.class);

    private Double latitude_;

    private Double longitude_;

    public TWCoordinate() {
    }

    /**
     * Either value may be null, and no range check is made on latitude or longitude.
     */
    public TWCoordinate(Double latitude_, Double longitude_) {
        this.latitude_ = latitude_;
        this.longitude_ = longitude_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Coordinate [latitude_=%s, longitude_=%s]", latitude_, longitude_);
    }

    @Override
    public boolean equals(Object obj) {

        boolean equals = true;
        
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TWCoordinate)) {
            return false;
        }

        TWCoordinate convObj = (TWCoordinate)obj;

        // Each field is compared with Double.equals after a null check; Double.equals treats NaN
        // as equal to NaN but 0.0 as different from -0.0.
        equals = equals && (getLatitude() != null ? getLatitude().equals(convObj.getLatitude()) : getLatitude() == convObj.getLatitude());
        equals = equals && (getLongitude() != null ? getLongitude().equals(convObj.getLongitude()) : getLongitude() == convObj.getLongitude());

        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the usual 17/31 combination in field order. With both fields null the result is 31
        // * (31 * 17 + 0) + 0 = 16337.
        int result = 17;
        result = 31 * result + (getLatitude() != null ? getLatitude().hashCode() : 0);
        result = 31 * result + (getLongitude() != null ? getLongitude().hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough, since Double values are immutable.
        return super.clone();
    }

    public Double getLatitude() {
        return latitude_;
    }

    public void setLatitude(Double v) {
        this.latitude_ = v;
    }

    public Double getLongitude() {
        return longitude_;
    }

    public void setLongitude(Double v) {
        this.longitude_ = v;
    }
}
