package com.zaltarix.libraries.maps.classes.clustering.algo;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Cluster built by the cluster algorithms: a fixed position and the items grouped there. Two
 * clusters are equal when they have the same position and the same items, so a renderer can keep
 * the clusters that did not change from one pass to the next.
 */
public class StaticCluster<T extends IGeolocalizable> implements ICluster<T> {

    private final LatLng position;
    private final List<T> items = new ArrayList<>();
    private Object platformMarker;

    public StaticCluster(LatLng position) {
        this.position = position;
    }

    void add(T item) {
        this.items.add(item);
    }

    void remove(T item) {
        this.items.remove(item);
    }

    @Override
    public LatLng getPosition() {
        return this.position;
    }

    /**
     * A List, in the order the algorithm met the items.
     */
    @Override
    public List<T> getItems() {
        return this.items;
    }

    @Override
    public int getSize() {
        return this.items.size();
    }

    @Override
    public void setPlatformMarker(Object platformMarker) {
        this.platformMarker = platformMarker;
    }

    @Override
    public Object getPlatformMarker() {
        return this.platformMarker;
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
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StaticCluster)) {
            return false;
        }
        StaticCluster<?> other = (StaticCluster<?>) o;
        return this.position.equals(other.position) && new HashSet<>(this.items).equals(new HashSet<>(other.items));
    }

    @Override
    public int hashCode() {
        return this.position.hashCode();
    }

    @Override
    public String toString() {
        return "StaticCluster{position=" + this.position + ", size=" + this.items.size() + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform marker is not written; items must be types Parcel.writeValue accepts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.position, flags);
        dest.writeList(this.items);
    }

    public static final Parcelable.Creator<StaticCluster> CREATOR = new Parcelable.Creator<StaticCluster>() {
        @Override
        public StaticCluster createFromParcel(Parcel source) {
            StaticCluster cluster = new StaticCluster((LatLng) source.readParcelable(LatLng.class.getClassLoader()));
            source.readList(cluster.items, StaticCluster.class.getClassLoader());
            return cluster;
        }

        @Override
        public StaticCluster[] newArray(int size) {
            return new StaticCluster[size];
        }
    };
}
