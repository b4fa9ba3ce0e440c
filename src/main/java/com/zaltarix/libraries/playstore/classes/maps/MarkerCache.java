/*
 * Keeps two two-way lookups in four hash maps: library marker items to map Markers and back, and
 * Markers to their GeolocalizableViews and back. The put variants fill each pair together,
 * remove(Marker) drops a marker from all four maps, and clear empties them while handing back the
 * views that were cached.
 */
package com.zaltarix.libraries.playstore.classes.maps;

import com.zaltarix.libraries.maps.classes.views.GeolocalizableView;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class MarkerCache<T extends IMarker> {

    private Map<T, Marker> mCache;
    private Map<Marker, T> mCacheReverse;
    private Map<GeolocalizableView, Marker> mViewCacheReverse;
    private Map<Marker, GeolocalizableView> mViewCache;

    public MarkerCache() {
        this.mCache = new HashMap<>();
        this.mCacheReverse = new HashMap<>();
        this.mViewCacheReverse = new HashMap<>();
        this.mViewCache = new HashMap<>();
    }

    public Marker get(T item) {
        return this.mCache.get(item);
    }

    public GeolocalizableView getView(Marker item) {
        return this.mViewCache.get(item);
    }

    public GeolocalizableView getView(T item) {
        // Chains through the item's Marker, so it returns null when either the item or its Marker
        // has no entry.
        return this.mViewCache.get(this.get(item));
    }

    public T get(Marker m) {
        return this.mCacheReverse.get(m);
    }

    public Marker get(GeolocalizableView view) {
        return this.mViewCacheReverse.get(view);
    }

    public void put(T item, Marker m) {
        this.mCache.put(item, m);
        this.mCacheReverse.put(m, item);
    }

    public void put(Marker m, GeolocalizableView view) {
        this.mViewCache.put(m, view);
        this.mViewCacheReverse.put(view, m);
    }

    public void put(T item, Marker m, GeolocalizableView view) {
        this.mCache.put(item, m);
        this.mCacheReverse.put(m, item);
        this.mViewCache.put(m, view);
        this.mViewCacheReverse.put(view, m);
    }

    public GeolocalizableView remove(Marker m) {
        // For example, a marker cached with item A and view V loses all four entries and V is
        // returned; an unknown marker returns null, and the later removals then use null keys,
        // which HashMap allows.
        T item = this.mCacheReverse.remove(m);
        GeolocalizableView view = this.mViewCache.remove(m);
        this.mCache.remove(item);
        this.mViewCacheReverse.remove(view);
        return view;
    }

    public HashSet<GeolocalizableView> clear() {
        // The views are copied before the maps are emptied so that the caller still receives them.
        HashSet<GeolocalizableView> views = new HashSet<>(this.mViewCache.values());
        this.mCacheReverse.clear();
        this.mCache.clear();
        this.mViewCacheReverse.clear();
        this.mViewCache.clear();
        return views;
    }
}
