/*
 * Abstract fragment that hosts a platform map child fragment supplied by dependency injection, and
 * keeps its own copy of camera position, markers, selection and clustering settings so they can be
 * replayed onto that child and carried through saved instance state. onCreateView finds or creates
 * the child, builds a ClusterManager when clustering is enabled and registers itself as the
 * child's listener; onMapReady then replays stored markers, selections, center, zoom and user
 * location. Until mapReady is true, most setters only record values, and afterwards they also
 * forward them. Marker changes go either into the ClusterManager, whose output arrives through
 * onReceiveClusters and is passed to the child's cluster renderer, or straight to the child's
 * marker renderer. onDestroyView detaches the listener and clears mapReady, so later calls stop
 * forwarding until the map reports ready again.
 */
package com.zaltarix.libraries.maps.classes;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.maps.R;
import com.zaltarix.libraries.maps.classes.clustering.ClusterManager;
import com.zaltarix.libraries.maps.classes.clustering.algo.GridBasedClusterAlgorithm;
import com.zaltarix.libraries.maps.classes.clustering.algo.NonHierarchicalDistanceBasedClusterAlgorithm;
import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Marker;
import com.zaltarix.libraries.maps.classes.models.Region;
import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.interfaces.IDGMapFragment;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapFragment;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapListener;
import com.zaltarix.libraries.maps.interfaces.clustering.IClusterAlgorithmListener;
import com.zaltarix.libraries.maps.interfaces.clustering.algo.IClusterAlgorithm;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.clustering.renderers.IClusterRenderer;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.maps.interfaces.renderers.IMarkerRenderer;
import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class MapFragment extends TrackedFragment implements IDGMapFragment, IPlatformMapListener, IClusterAlgorithmListener<IMarker>,
        IMarkerRenderer<IMarker>, IClusterRenderer<ICluster<IMarker>> {

    /**
     * Child map that does the real drawing; null before onCreateView and after onDestroyView,
     * which is why most methods check it.
     */
    private IPlatformMapFragment mapFragment;
    /**
     * Cached camera values, replayed in onMapReady; a zoomLevel of 0 is treated as not set there.
     */
    private LatLng mapCenter;
    private float zoomLevel;
    /**
     * Every marker added through this class, kept even while the map is not ready; stays null
     * until the first add or a restored bundle.
     */
    private ArrayList<IMarker> markers;
    private ArrayList<IMarker> selectedMarkers;
    private boolean userLocationEnabled;
    private boolean selectionEnabled;
    private boolean multiSelectionEnabled;
    private boolean goToMarkerWhenClicked;
    private boolean disableDefaultBehaviorOnMarkerClick;
    /**
     * Saved in the bundle, so initializeMap runs only for a fresh instance and not after state is
     * restored.
     */
    private boolean initialized;
    /**
     * Set by onMapReady and cleared in onDestroyView; it decides whether setters forward to the
     * child or only record.
     */
    private boolean mapReady;
    private boolean clusteringEnabled;
    private boolean precachingEnabled;
    /**
     * Built only in onCreateView, so clustering settings must be in place before the view is
     * created to take effect.
     */
    private ClusterManager<IMarker> clusterManager;
    private int minClusterSize;
    private boolean useGridBasedAlgorythm;
    /**
     * -1 means the distance-based algorithm keeps its own default; only positive values are
     * applied.
     */
    private int maxDistanceAtZoom;

    /**
     * Tag under which the child is committed, so a child restored by the child fragment manager
     * can be found again.
     */
    protected static final String MAP_FRAGMENT_TAG = "MAIN_MAP_FG";

    public static final String MARKERS_BUNDLE_KEY = "MARKERS";
    public static final String SELECTED_MARKERS_BUNDLE_KEY = "SELECTED_MARKER";
    public static final String USER_LOCATION_ENABLED_BUNDLE_KEY = "USER_LOCATION";
    public static final String MAP_CENTER_BUNDLE_KEY = "MAP_CENTER";
    public static final String ZOOM_LEVEL_BUNDLE_KEY = "ZOOM_LEVEL";
    public static final String SELECTION_ENABLED_BUNDLE_KEY = "SELECTION_ENABLED";
    public static final String MULTI_SELECTION_ENABLED_BUNDLE_KEY = "MULTI_SELECTION_ENABLED";
    public static final String DISABLE_DEFAULT_BEHAVIOR_BUNDLE_KEY = "DISABLE_DEFAULT_BEHAVIOR";
    public static final String INITIALIZED_BUNDLE_KEY = "INITIALIZED";
    public static final String CLUSTERING_ENABLED_BUNDLE_KEY = "CLUSTERING_ENABLED";
    public static final String MIN_CLUSTER_SIZE_BUNDLE_KEY = "MIN_CLUSTER_SIZE";
    public static final String USE_GRID_ALG_BUNDLE_KEY = "USE_GRID_ALG";
    public static final String MAX_DIST_AT_ZOOM_BUNDLE_KEY = "MAX_DIST_AT_ZOOM";

    public MapFragment() {
        minClusterSize = 4;
        precachingEnabled = true;
        clusteringEnabled = false;
        multiSelectionEnabled = false;
        selectionEnabled = true;
        maxDistanceAtZoom = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // After a configuration change the child fragment manager may already hold a restored
        // child, which is reused instead of creating a second map.
        this.mapFragment = (IPlatformMapFragment) this.getChildFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);

        // Everything in this block runs only when the child is created here, not when a restored
        // child is reused.
        if (this.mapFragment == null) {
            // The concrete platform map is chosen by the injector; the cast to Fragment on the
            // next line assumes the implementation is a Fragment.
            this.mapFragment = DependencyInjectorHelper.inject(IPlatformMapFragment.class);
            this.getChildFragmentManager().beginTransaction().replace(R.id.main_map_fragment_container, (Fragment)this.mapFragment, MAP_FRAGMENT_TAG).commit();
            // initializeMap runs before mapReady is set, so anything it configures through this
            // class is only recorded and later applied in onMapReady.
            if (!this.initialized) {
                this.initializeMap();
            }
            this.initialized = true;
            // These settings are pushed only to a newly created child; a restored child keeps
            // whatever it had.
            this.mapFragment.setDisableDefaultBehaviorOnMarkerClick(this.disableDefaultBehaviorOnMarkerClick);
            this.mapFragment.setClusteringEnabled(this.clusteringEnabled);
            this.mapFragment.setMinClusterSize(this.minClusterSize);
            this.mapFragment.setMaxDistanceAtZoom(this.maxDistanceAtZoom);
        }
        // The null check keeps an existing ClusterManager, and the items it holds, across view
        // recreation within the same instance.
        if (this.clusteringEnabled && this.clusterManager == null) {
            IClusterAlgorithm<IMarker> c;
            if (this.useGridBasedAlgorythm) {
                c = new GridBasedClusterAlgorithm<>();
            } else {
                IClusterAlgorithm nhdbalg = new NonHierarchicalDistanceBasedClusterAlgorithm<>();
                // For example, maxDistanceAtZoom of 100 is passed to the algorithm, while the
                // default -1 or 0 leaves the algorithm unchanged.
                if (this.maxDistanceAtZoom > 0) {
                    ((NonHierarchicalDistanceBasedClusterAlgorithm)nhdbalg).setMaxDistanceAtZoom(this.maxDistanceAtZoom);
                }
                c = nhdbalg;
            }
            // precachingEnabled is read only here, so changing it after the manager exists has no
            // effect on that manager.
            this.clusterManager = new ClusterManager<>(this.getActivity(), c, this.precachingEnabled);
        }

        // Registered on every view creation because onDestroyView removes the listener.
        this.mapFragment.setPlatformMapListener(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (this.mapFragment != null) {
            // Detaching the listener stops the old child from calling back into this fragment once
            // its view is gone.
            this.mapFragment.setPlatformMapListener(null);
            this.mapFragment = null;
        }
        this.mapReady = false;
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_default;
    }

    @Override
    public void setZoomLevel(float zoomLevel, boolean animated) {
        this.zoomLevel = zoomLevel;
        if (this.mapReady) {
            this.mapFragment.setZoomLevel(zoomLevel, animated);
        }
    }

    @Override
    public void setMapCenter(LatLng mapCenter, boolean animated) {
        this.mapCenter = mapCenter;
        if (this.mapReady) {
            this.mapFragment.setMapCenter(mapCenter, animated);
        }
    }

    @Override
    public void addMarker(IMarker m) {
        this.addMarker(m, true);
    }

    /**
     * refresh false lets batch callers add many items and cluster once. Before the map is ready
     * the marker is only stored, and onMapReady adds it to the manager or renderer.
     */
    public void addMarker(IMarker m, boolean refresh) {
        if (this.markers == null) {
            this.markers = new ArrayList<>();
        }
        this.markers.add(m);

        if (this.mapReady) {
            if (this.clusterManager != null) {
                this.clusterManager.addItem(m);
                if (refresh) {
                    this.cluster();
                }
            } else {
                this.mapFragment.getRenderer().addMarker(m);
            }
        }
    }

    @Override
    public void addMarkers(List<IMarker> markers) {
        for(IMarker m : markers) {
            this.addMarker(m, false);
        }

        this.cluster();
    }

    /**
     * Clusters for the child's current zoom, which getZoomLevel reports as 0 when there is no
     * child; results come back through onReceiveClusters.
     */
    private void cluster() {
        if (this.clusterManager != null) {
            this.clusterManager.getClusters(this.getZoomLevel(), this);
        }
    }

    @Override
    public void onReceiveClusters(Set<? extends ICluster<IMarker>> clusters) {
        // Clusters can arrive when the view is gone or the child has no cluster renderer; they are
        // then dropped.
        if (this.mapFragment != null && this.mapFragment.getClusterRenderer() != null) {
            this.mapFragment.getClusterRenderer().renderClusters(clusters);
        }
    }

    @Override
    public void updateMarker(IMarker marker) {
        if (this.mapFragment != null && this.mapFragment.getRenderer() != null) {
            this.mapFragment.getRenderer().updateMarker(marker);
        }
    }

    @Override
    public void removeMarker(IMarker m) {
        this.removeMarker(m, true);
    }

    /**
     * Unlike addMarker, the ClusterManager path runs even before the map is ready; only the direct
     * renderer path waits for mapReady. Does nothing if no marker was ever added.
     */
    public void removeMarker(IMarker m, boolean refresh) {
        if (this.markers != null) {
            this.markers.remove(m);

            if (this.clusterManager != null) {
                this.clusterManager.removeItem(m);
                if (refresh) {
                    this.cluster();
                }
            } else if (this.mapReady) {
                this.mapFragment.getRenderer().removeMarker(m);
            }
        }
    }

    @Override
    public void removeMarkers(List<IMarker> markers) {
        if (this.markers != null) {
            for(IMarker m : markers) {
                this.removeMarker(m, false);
            }

            this.cluster();
        }
    }

    @Override
    public void removeAllMarkers() {
        if (this.markers != null) {
            this.markers.clear();

            this.unSelectAllMarkers();

            if (this.clusterManager != null) {
                this.clusterManager.clearItems();
                this.cluster();
            } else if (this.mapReady) {
                this.mapFragment.getRenderer().removeAllMarkers();
            }
        }
    }

    @Override
    public Location getUserLocation() {
        Location location = null;
        if (this.mapFragment != null) {
            location = this.mapFragment.getUserLocation();
        }
        return location;
    }

    /**
     * Camera fit is not cached, so calls made before the map is ready are dropped rather than
     * replayed.
     */
    public void zoomOnLocations(List<LatLng> locations) {
        this.zoomOnLocations(locations, false);
    }

    @Override
    public void zoomOnLocations(List<LatLng> locations, boolean animated) {
        if (this.mapFragment != null && this.mapReady) {
            this.mapFragment.zoomOnLocations(locations, animated);
        }
    }

    @Override
    public void setUserLocationEnabled(boolean enabled) {
        this.userLocationEnabled = enabled;

        if (this.mapFragment != null && this.mapReady) {
            this.mapFragment.setUserLocationEnabled(enabled);
        }
    }

    public void moveCamera(LatLng location, float zoomLevel) {
        this.moveCamera(location, zoomLevel, false);
    }

    @Override
    public void moveCamera(LatLng location, float zoomLevel, boolean animated) {
        this.mapCenter = location;
        this.zoomLevel = zoomLevel;

        if (this.mapFragment != null && this.mapReady) {
            this.mapFragment.moveCamera(location, zoomLevel, animated);
        }
    }

    @Override
    public void setPlatformMapListener(IPlatformMapListener listener) {
        if (this.mapFragment != null) {
            this.mapFragment.setPlatformMapListener(listener);
        }
    }

    @Override
    public void setMarkerSelection(IMarker m, boolean selected) {
        if (this.selectedMarkers == null) {
            this.selectedMarkers = new ArrayList<>();
        }

        if (selected) {
            this.selectedMarkers.add(m);
        } else {
            this.selectedMarkers.remove(m);
        }

        if (this.mapReady) {
            this.mapFragment.setMarkerSelection(m, selected);
        }
    }

    /**
     * Returns the live list, or null if nothing was ever selected.
     */
    public List<IMarker> getSelectedMarkers() {
        return this.selectedMarkers;
    }

    public boolean isMarkerSelected(IMarker m) {
        return (this.selectedMarkers == null) ? false : this.selectedMarkers.contains(m);
    }

    @Override
    public String getMapType() {
        String type = null;
        if (this.mapFragment != null) {
            type = this.mapFragment.getMapType();
        }
        return type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(MARKERS_BUNDLE_KEY, this.markers);
        outState.putParcelableArrayList(SELECTED_MARKERS_BUNDLE_KEY, this.selectedMarkers);
        outState.putBoolean(USER_LOCATION_ENABLED_BUNDLE_KEY, this.userLocationEnabled);
        if (this.mapFragment != null) {
            outState.putParcelable(MAP_CENTER_BUNDLE_KEY, this.mapFragment.getMapCenter());
            outState.putFloat(ZOOM_LEVEL_BUNDLE_KEY, this.mapFragment.getZoomLevel());
        }

        outState.putBoolean(SELECTION_ENABLED_BUNDLE_KEY, this.selectionEnabled);
        outState.putBoolean(MULTI_SELECTION_ENABLED_BUNDLE_KEY, this.multiSelectionEnabled);
        outState.putBoolean(DISABLE_DEFAULT_BEHAVIOR_BUNDLE_KEY, this.disableDefaultBehaviorOnMarkerClick);
        outState.putBoolean(INITIALIZED_BUNDLE_KEY, this.initialized);
        outState.putBoolean(CLUSTERING_ENABLED_BUNDLE_KEY, this.clusteringEnabled);
        outState.putInt(MIN_CLUSTER_SIZE_BUNDLE_KEY, this.minClusterSize);
        outState.putBoolean(USE_GRID_ALG_BUNDLE_KEY, this.useGridBasedAlgorythm);
        outState.putInt(MAX_DIST_AT_ZOOM_BUNDLE_KEY, this.maxDistanceAtZoom);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.markers = bundle.getParcelableArrayList(MARKERS_BUNDLE_KEY);
        this.selectedMarkers = bundle.getParcelableArrayList(SELECTED_MARKERS_BUNDLE_KEY);
        this.userLocationEnabled = bundle.getBoolean(USER_LOCATION_ENABLED_BUNDLE_KEY);
        this.mapCenter = bundle.getParcelable(MAP_CENTER_BUNDLE_KEY);
        this.zoomLevel = bundle.getFloat(ZOOM_LEVEL_BUNDLE_KEY);
        this.selectionEnabled = bundle.getBoolean(SELECTION_ENABLED_BUNDLE_KEY);
        this.multiSelectionEnabled = bundle.getBoolean(MULTI_SELECTION_ENABLED_BUNDLE_KEY);
        this.disableDefaultBehaviorOnMarkerClick = bundle.getBoolean(DISABLE_DEFAULT_BEHAVIOR_BUNDLE_KEY);
        this.initialized = bundle.getBoolean(INITIALIZED_BUNDLE_KEY);
        this.clusteringEnabled = bundle.getBoolean(CLUSTERING_ENABLED_BUNDLE_KEY);
        this.minClusterSize = bundle.getInt(MIN_CLUSTER_SIZE_BUNDLE_KEY);
        this.useGridBasedAlgorythm = bundle.getBoolean(USE_GRID_ALG_BUNDLE_KEY);
        this.maxDistanceAtZoom = bundle.getInt(MAX_DIST_AT_ZOOM_BUNDLE_KEY);
    }

    @Override
    public void onMapReady() {
        this.mapReady = true;

        if (this.markers != null) {
            for (int i = 0; i < this.markers.size(); ++i) {
                IMarker m = this.markers.get(i);
                if (this.clusterManager != null) {
                    this.clusterManager.addItem(m);
                } else {
                    this.mapFragment.getRenderer().addMarker(m);
                }
                // Selection is applied right after its marker is added so the child already knows
                // that marker.
                if (this.selectedMarkers != null && this.selectedMarkers.contains(m)) {
                    this.mapFragment.setMarkerSelection(m ,true);
                }
            }
            this.cluster();
        }

        if (this.mapCenter != null) {
            this.setMapCenter(this.mapCenter, false);
        }

        // A zoom of 0 is read as never set, so a real zoom of 0 is not replayed.
        if (this.zoomLevel != 0) {
            this.setZoomLevel(this.zoomLevel, false);
        }

        this.mapFragment.setUserLocationEnabled(this.userLocationEnabled);
    }

    /**
     * Subclass hook for first-time setup; called from onCreateView only when a new child is
     * created and initialized is still false.
     */
    public abstract void initializeMap();

    @Override
    public LatLng getMapCenter() {
        LatLng latLng = null;
        if (this.mapFragment != null) {
            latLng = this.mapFragment.getMapCenter();
        }
        return latLng;
    }

    public void setMapCenter(LatLng mapCenter) {
        this.setMapCenter(mapCenter, false);
    }

    @Override
    public float getZoomLevel() {
        float level = 0;
        if (this.mapFragment != null) {
            // Reports the child's live zoom, not the cached value, and 0 without a child.
            level = this.mapFragment.getZoomLevel();
        }
        return level;
    }

    public void setZoomLevel(float level) {
        this.setZoomLevel(level, false);
    }

    public List<IMarker> getMarkers() {
        return this.markers;
    }

    @Override
    public void onMapClicked(LatLng l) {

    }

    /**
     * Iterate over a copy, since setMarkerSelection removes from selectedMarkers.
     */
    private void unSelectAllMarkers() {
        if (this.selectedMarkers != null) {
            // Iterate over a copy, since setMarkerSelection removes from selectedMarkers
            for(IMarker m : new ArrayList<>(this.selectedMarkers)) {
                this.setMarkerSelection(m, false);
            }
        }
    }

    @Override
    public void onMarkerClicked(Marker m) {
        if (this.disableDefaultBehaviorOnMarkerClick) {
            if (this.selectionEnabled) {
                this.toggleMarkerSelection(m);
            }

            if (this.goToMarkerWhenClicked) {
                this.setMapCenter(m.getPosition(), true);
            }
        }
    }

    /**
     * Returns true when the marker ends up selected. With multi-selection off and marker A
     * selected, clicking B unselects A, selects B and returns true; clicking B again unselects it
     * and returns false.
     */
    public boolean toggleMarkerSelection(Marker m) {
        boolean selected = false;
        if (this.selectedMarkers != null && this.selectedMarkers.contains(m)) {
            this.setMarkerSelection(m, false);
        } else {
            if (!this.multiSelectionEnabled) {
                this.unSelectAllMarkers();
            }
            this.setMarkerSelection(m, true);
            selected = true;
        }
        return selected;
    }

    @Override
    public void onMarkerDetailClicked(Marker m) {

    }

    @Override
    public void onClusterClicked(ICluster<? extends IMarker> cluster) {
        List<LatLng> locations = new ArrayList<>();
        if (cluster != null && cluster.getItems() != null) {
            for (IMarker item : cluster.getItems()) {
                locations.add(item.getPosition());
            }

            this.zoomOnLocations(locations, true);
        }
    }

    @Override
    public void onClusterDetailClicked(ICluster<? extends IMarker> cluster) {

    }

    @Override
    public void onZoomLevelChanged(float zoom) {
        if (this.clusterManager != null && this.zoomLevel != zoom) {
            this.cluster();
        }
        this.zoomLevel = zoom;
    }

    @Override
    public void onMapCenterChanged(LatLng mapCenter) {
        this.mapCenter = mapCenter;
    }

    public boolean isPrecachingEnabled() {
        return this.precachingEnabled;
    }

    public void setPrecachingEnabled(boolean precache) {
        this.precachingEnabled = precache;
    }

    public boolean isClusteringEnabled() {
        return this.clusteringEnabled;
    }

    @Override
    public void setClusteringEnabled(boolean enabled) {
        this.clusteringEnabled = enabled;
    }

    @Override
    public MarkerView getMarkerView(IMarker iMarker) {
        return null;
    }

    @Override
    public ClusterView getClusterView(ICluster<IMarker> iMarkerICluster) {
        return null;
    }

    @Override
    public final void renderClusters(Set<? extends ICluster<ICluster<IMarker>>> clusters) {

    }

    @Override
    public final MarkerView getMarkerView(String reuseIdentifier) {
        return this.mapFragment.getRenderer().getMarkerView(reuseIdentifier);
    }

    @Override
    public final ClusterView getClusterView(String reuseIdentifier) {
        return this.mapFragment.getClusterRenderer().getClusterView(reuseIdentifier);
    }

    @Override
    public int getMinClusterSize() {
        return this.minClusterSize;
    }

    @Override
    public void setMinClusterSize(int minSize) {
        this.minClusterSize = minSize;
        if (this.mapFragment != null) {
            this.mapFragment.setMinClusterSize(minSize);
        }
    }

    @Override
    public Region getVisibleRegion() {
        Region r = null;
        if (this.mapFragment != null) {
            r = this.mapFragment.getVisibleRegion();
        }
        return r;
    }

    public boolean isMultiSelectionEnabled() {
        return this.multiSelectionEnabled;
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean isGoToMarkerWhenClicked() {
        return goToMarkerWhenClicked;
    }

    public void setGoToMarkerWhenClicked(boolean goToMarkerWhenClicked) {
        this.goToMarkerWhenClicked = goToMarkerWhenClicked;
    }

    @Override
    public Object getMap() {
        Object o = null;
        if (this.mapFragment != null) {
            o = this.mapFragment.getMap();
        }
        return o;
    }

    public boolean isDisableDefaultBehaviorOnMarkerClick() {
        return this.disableDefaultBehaviorOnMarkerClick;
    }

    @Override
    public void setDisableDefaultBehaviorOnMarkerClick(boolean disableDefaultBehaviorOnMarkerClick) {
        this.disableDefaultBehaviorOnMarkerClick = disableDefaultBehaviorOnMarkerClick;
    }

    /**
     * Read only when the ClusterManager is built in onCreateView; true selects the grid algorithm
     * and ignores maxDistanceAtZoom.
     */
    public void setUseGridBasedAlgorythm(boolean enabled) {
        this.useGridBasedAlgorythm = enabled;
    }

    public int getMaxDistanceAtZoom() {
        return this.maxDistanceAtZoom;
    }

    @Override
    public void setMaxDistanceAtZoom(int minDistanceAtZoom) {
        this.maxDistanceAtZoom = minDistanceAtZoom;
    }
}
