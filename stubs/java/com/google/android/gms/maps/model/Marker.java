/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * A marker on a GoogleMap, made by GoogleMap.addMarker. remove() takes it off its map's list. The
 * stand-in map draws nothing, so only the position is kept: texts, icon and info window are not.
 */
public final class Marker {

    private final List<Marker> owner;
    private LatLng position;

    /**
     * @param options what to draw
     * @param owner   the markers of the map, this one is added to it
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        owner.add(this);
    }

    public void remove() {
        this.owner.remove(this);
    }

    public LatLng getPosition() {
        return this.position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setTitle(String title) {
    }

    public void setSnippet(String snippet) {
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public void showInfoWindow() {
    }

    public void hideInfoWindow() {
    }
}
