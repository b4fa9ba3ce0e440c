/*
 * Holds a latitude and longitude pair that compares by exact double value and travels through a
 * Parcel as two doubles. equals and hashCode both work from the raw values, so a point can serve
 * as a map key or set element, and StaticCluster's hashCode relies on this one.
 */
package com.zaltarix.libraries.maps.classes.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable geographical point in degrees, independent of any map platform. PlayStoreUtils
 * converts it to and from the Google Maps one.
 */
public final class LatLng implements Parcelable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the doubleToLongBits values used in hashCode.
        return Double.compare(this.latitude, other.latitude) == 0 && Double.compare(this.longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.latitude) * 31 + Double.doubleToLongBits(this.longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "LatLng(" + this.latitude + "," + this.longitude + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so latitude is read first, in the same order
            // writeToParcel wrote the two doubles.
            return new LatLng(source.readDouble(), source.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
