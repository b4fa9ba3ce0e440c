/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move, made by CameraUpdateFactory and applied by GoogleMap.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * @param current  the camera before the move
     * @param width    width of the map, in pixels
     * @param height   height of the map, in pixels
     * @param tileSize width of a tile, in pixels
     * @return the camera after the move, its zoom not yet limited
     */
    abstract CameraPosition apply(CameraPosition current, double width, double height, double tileSize);
}
