/*
 * Stand-in for the Google Play services maps class of the same name (the served maps client needs
 * AndroidX fragments). Members are those the app calls; written from its callers.
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * A map that draws nothing: it keeps its markers, listeners and camera, and computes what it would
 * show (web mercator, 256dp tiles) over the size of its fragment's view, or over one tile while
 * that view has no size. Camera changes are reported on the main looper; an animation is a move
 * followed by onFinish. A run taps a marker with clickMarker; info windows and the map itself are
 * never tapped, so their listeners are not kept.
 */
public class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private View view;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean cameraChangePending;
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap() {
    }

    void setView(View view) {
        this.view = view;
    }

    /**
     * The fused location while the my-location layer is on, else null.
     */
    public Location getMyLocation() {
        if (!this.myLocationEnabled || this.view == null) {
            return null;
        }
        return LocationServices.FusedLocationApi.getLastLocation(new GoogleApiClient.Builder(this.view.getContext()).build());
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public CameraPosition getCameraPosition() {
        return this.cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition position = update.apply(this.cameraPosition, this.width(), this.height(), this.tileSize());
        this.cameraPosition = new CameraPosition(position.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
        // One report for the moves made before the main looper runs, with the last camera.
        if (!this.cameraChangePending) {
            this.cameraChangePending = true;
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    GoogleMap.this.cameraChangePending = false;
                    if (GoogleMap.this.onCameraChangeListener != null) {
                        GoogleMap.this.onCameraChangeListener.onCameraChange(GoogleMap.this.cameraPosition);
                    }
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        this.moveCamera(update);
        if (callback != null) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public Projection getProjection() {
        double worldSize = this.tileSize() * Math.pow(2, this.cameraPosition.zoom);
        double centerX = WebMercator.x(this.cameraPosition.target.longitude);
        double centerY = WebMercator.y(this.cameraPosition.target.latitude);
        double halfWidth = this.width() / 2 / worldSize;
        double halfHeight = this.height() / 2 / worldSize;
        double west = halfWidth >= 0.5 ? -180 : WebMercator.longitude(centerX - halfWidth);
        double east = halfWidth >= 0.5 ? 180 : WebMercator.longitude(centerX + halfWidth);
        double north = WebMercator.latitude(Math.max(0, centerY - halfHeight));
        double south = WebMercator.latitude(Math.min(1, centerY + halfHeight));
        LatLng nearLeft = new LatLng(south, west);
        LatLng farRight = new LatLng(north, east);
        return new Projection(new VisibleRegion(nearLeft, new LatLng(south, east), new LatLng(north, west), farRight,
                new LatLngBounds(nearLeft, farRight)));
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, this.markers);
    }

    public void clear() {
        for (Marker marker : new ArrayList<>(this.markers)) {
            marker.remove();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(this.markers);
    }

    /**
     * A tap on a marker. Unless the listener consumes it, the map centres on it.
     */
    public void clickMarker(Marker marker) {
        if (this.onMarkerClickListener != null && this.onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        this.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 0, null);
    }

    private double tileSize() {
        Resources resources = this.view != null ? this.view.getResources() : Resources.getSystem();
        return 256 * resources.getDisplayMetrics().density;
    }

    private double width() {
        return this.view != null && this.view.getWidth() > 0 ? this.view.getWidth() : this.tileSize();
    }

    private double height() {
        return this.view != null && this.view.getHeight() > 0 ? this.view.getHeight() : this.tileSize();
    }
}
