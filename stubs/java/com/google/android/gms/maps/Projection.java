/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/**
 * The part of the world a GoogleMap shows, for the camera it had when getProjection was called.
 */
public final class Projection {

    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return this.visibleRegion;
    }
}
