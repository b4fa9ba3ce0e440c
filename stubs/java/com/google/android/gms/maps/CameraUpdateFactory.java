/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, double width, double height, double tileSize) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, double width, double height, double tileSize) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, double width, double height, double tileSize) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    /**
     * Centres the bounds and takes the greatest zoom at which they fit in the map less padding
     * pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, double width, double height, double tileSize) {
                double west = WebMercator.x(bounds.southwest.longitude);
                double spanX = WebMercator.x(bounds.northeast.longitude) - west;
                if (spanX < 0) {
                    spanX += 1;
                }
                double north = WebMercator.y(bounds.northeast.latitude);
                double spanY = WebMercator.y(bounds.southwest.latitude) - north;
                double scale = Math.min(Math.max(1, width - 2 * padding) / (spanX * tileSize),
                        Math.max(1, height - 2 * padding) / (spanY * tileSize));
                float zoom = (float) (Math.log(scale) / Math.log(2));
                LatLng target = new LatLng(WebMercator.latitude(north + spanY / 2), WebMercator.longitude(west + spanX / 2));
                return new CameraPosition(target, zoom);
            }
        };
    }
}
