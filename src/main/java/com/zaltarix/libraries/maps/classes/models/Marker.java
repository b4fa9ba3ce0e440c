package com.zaltarix.libraries.maps.classes.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltarix.libraries.maps.interfaces.models.IMarker;

/**
 * Platform independent marker: a position and the object it stands for (a venue, a post...).
 * Two markers are equal when both are equal, so a marker read back from a bundle still matches
 * the selection saved with it. It carries no text, so the platform marker gets no title.
 */
public class Marker implements IMarker {

    private LatLng position;
    private Object userData;

    public Marker(LatLng position) {
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public Object getUserData() {
        return this.userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Marker)) {
            return false;
        }
        Marker other = (Marker) o;
        return (this.position == null ? other.position == null : this.position.equals(other.position))
                && (this.userData == null ? other.userData == null : this.userData.equals(other.userData));
    }

    @Override
    public int hashCode() {
        // The user data is left out: its own hashCode may not follow its equals.
        return this.position != null ? this.position.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The user data must be a type Parcel.writeValue accepts, a Parcelable in practice.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.position, flags);
        dest.writeValue(this.userData);
    }

    public static final Creator<Marker> CREATOR = new Creator<Marker>() {
        @Override
        public Marker createFromParcel(Parcel source) {
            Marker marker = new Marker((LatLng) source.readParcelable(LatLng.class.getClassLoader()));
            marker.setUserData(source.readValue(Marker.class.getClassLoader()));
            return marker;
        }

        @Override
        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };
}
