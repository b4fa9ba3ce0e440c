/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon: a drawable resource or a bitmap. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * The drawable resource, or 0 for a bitmap icon.
     */
    public int getResourceId() {
        return this.resourceId;
    }

    /**
     * The bitmap, or null for a resource icon.
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }
}
