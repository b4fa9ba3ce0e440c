/*
 * Hosts a Google map in a child fragment and exposes it through the library's platform-neutral map
 * interface. onActivityCreated requests the map asynchronously. onMapReady then stores it,
 * registers this object for click and camera events, and builds either a clustering or a plain
 * marker renderer from the settings stored so far. Camera, zoom and region calls made before that
 * point return early or yield null or 0. Map clicks and camera moves are converted to library
 * coordinates through PlayStoreUtils and passed to a weakly held listener, while marker clicks go
 * to the renderer.
 */
package com.zaltarix.libraries.playstore.classes.maps;

import android.location.Location;
import android.os.Bundle;

import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Region;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapFragment;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapListener;
import com.zaltarix.libraries.maps.interfaces.clustering.renderers.IClusterRenderer;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRenderer;
import com.zaltarix.libraries.playstore.R;
import com.zaltarix.libraries.playstore.classes.GooglePlayServicesManager;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.util.List;

public class MapFragment extends AbstractFragment implements IPlatformMapFragment, GoogleMap.CancelableCallback,
        GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    private static final String MAP_FRAGMENT_TAG = "FG_MAP";
    private static final int DEFAULT_ZOOM_ON_LOCATIONS_DURATION = 2000;
    private static final int DEFAULT_MOVE_CAMERA_DURATION = 1000;
    private static final int DEFAULT_CHANGE_MAP_CENTER_DURATION = 1000;
    private static final int DEFAULT_CHANGE_ZOOM_DURATION = 1000;

    /**
     * Child fragment that owns the map view; it is looked up by MAP_FRAGMENT_TAG so that a
     * recreated parent reuses it instead of adding a second one.
     */
    private HackyMapFragment mapFragment;
    /**
     * Null until onMapReady, which is why every camera and query method checks it first.
     */
    private GoogleMap map;
    /**
     * Last zoom seen in onCameraChange, passed on to the listener; getZoomLevel reads the live
     * camera instead of this field.
     */
    private float zoomLevel;

    /**
     * Read only inside onMapReady to choose the renderer type, so it has to be set before the map
     * arrives to have any effect.
     */
    private boolean clusteringEnabled;
    /**
     * Holds either a GMapMarkerRenderer or a GMapClusterRenderer, created in onMapReady; it is
     * null before that.
     */
    private GMapMarkerRenderer<IMarker> renderer;
    private boolean disableDefaultBehaviorOnMarkerClick;

    /**
     * Kept so that a cluster renderer created later in onMapReady receives it; setMinClusterSize
     * also pushes it into a cluster renderer that already exists.
     */
    private int minClusterSize;
    /**
     * -1 means no maximum distance is applied, because onMapReady passes the value on only when it
     * is above 0.
     */
    private int maxDistanceAtZoom = -1;

    /**
     * Held weakly so this fragment does not keep the listener alive; each use checks both the
     * reference and its referent for null.
     */
    private WeakReference<IPlatformMapListener> mapListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GooglePlayServicesManager.getSharedInstance().isPlayServicesAvailable(true, this.getActivity());
        // Reuse the child map fragment that the child fragment manager kept across recreation, and
        // create and add one only when none exists under the tag.
        mapFragment = (HackyMapFragment) getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mapFragment == null) {
            mapFragment = new HackyMapFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_map_fragment_container, mapFragment, MAP_FRAGMENT_TAG).commit();
        }
        // A restored child fragment also needs this instance to receive the map
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public Location getUserLocation() {
        // Null until the map is ready.
        return this.map != null ? this.map.getMyLocation() : null;
    }

    @Override
    public void zoomOnLocations(List<com.zaltarix.libraries.maps.classes.models.LatLng> locations, boolean animated) {
        if (this.getMap() == null) {
            return;
        }

        if (locations == null || this.getMap() == null) {
            return;
        }

        // The bounds grow to cover every given point; an empty list leaves the builder with no
        // points, and build() then throws IllegalStateException.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (com.zaltarix.libraries.maps.classes.models.LatLng l : locations) {
            com.google.android.gms.maps.model.LatLng markerLatLng = new com.google.android.gms.maps.model.LatLng(l.latitude, l.longitude);
            boundsBuilder.include(markerLatLng);
        }

        if (animated) {
            // 50 is the padding in pixels kept between the bounds and the map edges; passing this
            // as the callback sends the animation's end or cancellation to onFinish or onCancel.
            this.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50), DEFAULT_ZOOM_ON_LOCATIONS_DURATION, this);
        } else {
            this.getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50));
        }
    }

    @Override
    public void setUserLocationEnabled(boolean enabled) {
        if (this.getMap() != null) {
            this.getMap().setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void moveCamera(com.zaltarix.libraries.maps.classes.models.LatLng location, float zoomLevel, boolean animated) {
        if (this.getMap() == null) {
            return;
        }

        if (location == null) {
            return;
        }

        if (animated) {
            this.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(PlayStoreUtils.convertLatLngToGoogle(location), zoomLevel), DEFAULT_MOVE_CAMERA_DURATION, this);
        } else {
            this.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(PlayStoreUtils.convertLatLngToGoogle(location), zoomLevel));
        }
    }

    @Override
    public void setMapCenter(com.zaltarix.libraries.maps.classes.models.LatLng location, boolean animated) {
        if (this.getMap() == null) {
            return;
        }

        if (location == null) {
            return;
        }

        if (animated) {
            this.getMap().animateCamera(CameraUpdateFactory.newLatLng(PlayStoreUtils.convertLatLngToGoogle(location)), DEFAULT_CHANGE_MAP_CENTER_DURATION, this);
        } else {
            this.getMap().moveCamera(CameraUpdateFactory.newLatLng(PlayStoreUtils.convertLatLngToGoogle(location)));
        }
    }

    @Override
    public void setZoomLevel(float zoomLevel, boolean animated) {
        // !(zoomLevel > 0) rejects zero, negative values and NaN alike, so setZoomLevel(0, true)
        // does nothing.
        if (this.getMap() == null || !(zoomLevel > 0)) {
            return;
        }

        if (animated) {
            this.getMap().animateCamera(CameraUpdateFactory.zoomTo(zoomLevel), DEFAULT_CHANGE_ZOOM_DURATION, this);
        } else {
            this.getMap().moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void setPlatformMapListener(IPlatformMapListener listener) {
        // Only the reference is replaced; a renderer already built in onMapReady keeps the
        // listener it was given at that time.
        this.mapListener = new WeakReference<>(listener);
    }

    @Override
    public void setDisableDefaultBehaviorOnMarkerClick(boolean b) {
        // Stored for the renderer created in onMapReady; a renderer that already exists is not
        // updated here.
        this.disableDefaultBehaviorOnMarkerClick = b;
    }

    public IPlatformMapListener getPlatformMapListener() {
        return this.mapListener != null ? this.mapListener.get() : null;
    }

    @Override
    public String getMapType() {
        return "GoogleMaps";
    }

    @Override
    public void setMarkerSelection(IMarker m, boolean selected) {
        if (this.renderer != null) {
            this.renderer.setMarkerSelection(m, selected);
        }
    }

    @Override
    public boolean onMarkerClick(Marker googleMarker) {
        // The renderer's result tells the map whether the click was handled; returning true
        // suppresses the map's default marker handling, such as centering on the marker and
        // opening its info window.
        return this.renderer.onMarkerClicked(googleMarker);
    }

    @Override
    public void onMapClick(com.google.android.gms.maps.model.LatLng latlng) {
        if (this.mapListener != null && this.mapListener.get() != null) {
            this.mapListener.get().onMapClicked(PlayStoreUtils.convertLatLngToDG(latlng));
        }
    }

    @Override
    public void onInfoWindowClick(Marker googleMarker) {
        this.renderer.onMarkerDetailClicked(googleMarker);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_play_store;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        this.zoomLevel = cameraPosition.zoom;
        if (this.zoomLevel == cameraPosition.zoom || !this.clusteringEnabled) {
            this.renderer.onCameraMoved();
        }

        if (this.mapListener != null && this.mapListener.get() != null) {
            this.mapListener.get().onZoomLevelChanged(this.zoomLevel);
            this.mapListener.get().onMapCenterChanged(PlayStoreUtils.convertLatLngToDG(cameraPosition.target));
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        this.map = gMap;
        this.map.setOnInfoWindowClickListener(MapFragment.this);
        this.map.setOnMarkerClickListener(MapFragment.this);
        this.map.setOnMapClickListener(MapFragment.this);
        this.map.setOnCameraChangeListener(MapFragment.this);

        if (this.clusteringEnabled) {
            // The casts below rely on GMapClusterRenderer implementing IClusterRenderer; the
            // stored minimum cluster size is applied straight away.
            this.renderer = new GMapClusterRenderer<>(this.getActivity(), this.map, this.mapListener != null ? this.mapListener.get() : null);
            ((IClusterRenderer) this.renderer).setMinClusterSize(this.minClusterSize);
            if (this.maxDistanceAtZoom > 0) {
                ((IClusterRenderer) this.renderer).setMaxDistanceAtZoom(this.maxDistanceAtZoom);
            }
        } else {
            this.renderer = new GMapMarkerRenderer<>(this.getActivity(), this.map, this.mapListener != null ? this.mapListener.get() : null);
        }
        this.renderer.setDisableDefaultBehaviorOnMarkerClick(this.disableDefaultBehaviorOnMarkerClick);
        if (this.getPlatformMapListener() != null) {
            this.getPlatformMapListener().onMapReady();
        }
    }

    @Override
    public GoogleMap getMap() {
        return this.map;
    }

    @Override
    public LatLng getMapCenter() {
        // Null before the map is ready; otherwise the camera target converted to library
        // coordinates.
        return this.getMap() != null ? PlayStoreUtils.convertLatLngToDG(this.getMap().getCameraPosition().target) : null;
    }

    @Override
    public float getZoomLevel() {
        // 0 stands for no map yet.
        return this.getMap() != null ? this.getMap().getCameraPosition().zoom : 0;
    }

    @Override
    public IMarkerRenderer<IMarker> getRenderer() {
        return this.renderer;
    }

    @Override
    public IClusterRenderer<IMarker> getClusterRenderer() {
        // Null both before onMapReady and when clustering was off at the moment the renderer was
        // built.
        return this.renderer instanceof IClusterRenderer ? (IClusterRenderer<IMarker>) this.renderer : null;
    }

    public boolean isClusteringEnabled() {
        return this.clusteringEnabled;
    }

    @Override
    public void setClusteringEnabled(boolean clusteringEnabled) {
        this.clusteringEnabled = clusteringEnabled;
    }

    @Override
    public void setMinClusterSize(int minClusterSize) {
        this.minClusterSize = minClusterSize;
        // The value is kept for a renderer built later and also applied right away when a cluster
        // renderer already exists.
        if (this.renderer instanceof IClusterRenderer) {
            ((IClusterRenderer) this.renderer).setMinClusterSize(minClusterSize);
        }
    }

    @Override
    public Region getVisibleRegion() {
        // Null before the map is ready; otherwise the four visible corners from the current
        // projection.
        return this.getMap() != null ? PlayStoreUtils.generateRegion(this.getMap().getProjection().getVisibleRegion()) : null;
    }

    @Override
    public void setMaxDistanceAtZoom(int maxDistanceAtZoom) {
        // Unlike setMinClusterSize, this only stores the value, which reaches a renderer only when
        // onMapReady builds one with clustering on and the value is above 0.
        this.maxDistanceAtZoom = maxDistanceAtZoom;
    }

}
