/*
 * renderClusters draws a set of clusters on a GoogleMap by working out the difference from the set
 * drawn before. It splits the clusters into cluster markers and plain item markers, removes what
 * is no longer wanted, then adds what is new. renderCluster and removeCluster keep four lookup
 * maps in step, linking each cluster, marker and view. The click and view-change callbacks use
 * these maps to find cluster markers, and pass any other marker or view to GMapMarkerRenderer.
 */
package com.zaltarix.libraries.playstore.classes.maps;

import android.content.Context;

import com.zaltarix.libraries.foundation.classes.reusables.ReusableTable;
import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.classes.views.GeolocalizableView;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapListener;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.clustering.renderers.IClusterRenderer;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.ui.classes.utils.ViewUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Draws the clusters of a cluster algorithm on a GoogleMap. A cluster smaller than the minimum
 * cluster size is drawn as the plain markers of its items. From one set of clusters to the next,
 * only what changed is removed or added. Cluster views come from the map listener, or are default
 * ClusterView objects, and are recycled through a reuse table.
 */
public class GMapClusterRenderer<T extends IMarker> extends GMapMarkerRenderer<T> implements IClusterRenderer<T> {

    /**
     * With the default of 4, a cluster of 3 items becomes 3 plain markers, while a cluster of 4
     * items gets one cluster marker.
     */
    private int minClusterSize = 4;

    private ReusableTable clusterViewReuseTable;

    /**
     * Items currently drawn as plain markers.
     */
    private Set<T> renderedItems = new HashSet<>();
    /**
     * These four maps are filled together by renderCluster and emptied together by removeCluster,
     * so any marker or view can be traced to its cluster.
     */
    private Map<ICluster<T>, Marker> clusterMarkers = new HashMap<>();
    private Map<Marker, ICluster<T>> markerClusters = new HashMap<>();
    private Map<Marker, ClusterView> clusterViews = new HashMap<>();
    private Map<GeolocalizableView, Marker> clusterViewMarkers = new HashMap<>();

    public GMapClusterRenderer(Context context, GoogleMap map, IPlatformMapListener mapListener) {
        super(context, map, mapListener);
        this.clusterViewReuseTable = new ReusableTable();
        // Recycled cluster views are kept per reuse identifier, with the limit set to 50.
        this.clusterViewReuseTable.setLimitByIdentifier(50);
    }

    @Override
    public void renderClusters(Set<? extends ICluster<T>> clusters) {
        // For example, if {A of 5 items, B with items x and y} was drawn and {A, C with items x
        // and z} arrives: A stays, y is removed, z is added and x is left as it is.
        Set<ICluster<T>> newClusters = new HashSet<>();
        Set<T> newItems = new HashSet<>();
        for (ICluster<T> cluster : clusters) {
            if (cluster.getSize() < this.minClusterSize) {
                newItems.addAll(cluster.getItems());
            } else {
                newClusters.add(cluster);
            }
        }

        // The loops walk copies because removeCluster and renderedItems.remove change the
        // collections. Keeping a cluster depends on ICluster's equals and hashCode.
        for (ICluster<T> cluster : new ArrayList<>(this.clusterMarkers.keySet())) {
            if (!newClusters.contains(cluster)) {
                this.removeCluster(cluster);
            }
        }
        for (T item : new ArrayList<>(this.renderedItems)) {
            if (!newItems.contains(item)) {
                this.removeMarker(item);
                this.renderedItems.remove(item);
            }
        }

        for (ICluster<T> cluster : newClusters) {
            if (!this.clusterMarkers.containsKey(cluster)) {
                this.renderCluster(cluster);
            }
        }
        for (T item : newItems) {
            if (!this.renderedItems.contains(item)) {
                this.renderMarker(item, null);
                this.renderedItems.add(item);
            }
        }
    }

    private void renderCluster(ICluster<T> cluster) {
        ClusterView view = null;
        // If there is no listener, or it returns no view, a default ClusterView is built.
        if (this.mapListener != null && this.mapListener.get() != null) {
            view = this.mapListener.get().getClusterView((ICluster) cluster);
        }
        if (view == null) {
            view = new ClusterView(this.getContext());
        }
        // Registering as the view listener lets onViewModified redraw this marker's icon later.
        view.setViewListener(this);
        view.setModel(cluster);

        // The marker icon is a bitmap snapshot of the view, placed at the view's anchor point.
        MarkerOptions opts = new MarkerOptions()
                .position(PlayStoreUtils.convertLatLngToGoogle(cluster.getPosition()))
                .icon(BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromView(view)))
                .anchor(view.getAnchorPoint().x, view.getAnchorPoint().y);
        Marker marker = this.mMap.addMarker(opts);
        cluster.setPlatformMarker(marker);

        this.clusterMarkers.put(cluster, marker);
        this.markerClusters.put(marker, cluster);
        this.clusterViews.put(marker, view);
        this.clusterViewMarkers.put(view, marker);
    }

    private void removeCluster(ICluster<T> cluster) {
        // The cluster passed here must be in clusterMarkers; for any other cluster the marker is
        // null.
        Marker marker = this.clusterMarkers.remove(cluster);
        this.markerClusters.remove(marker);
        ClusterView view = this.clusterViews.remove(marker);
        this.clusterViewMarkers.remove(view);
        // Views without a reuse identifier are not recycled.
        if (view != null && view.getReuseIdentifier() != null) {
            this.clusterViewReuseTable.enqueue(view, view.getReuseIdentifier());
        }
        marker.remove();
    }

    /**
     * A click on a cluster goes to the listener's onClusterClicked and is consumed, so the map
     * does not also centre on the cluster.
     */
    @Override
    public boolean onMarkerClicked(Object marker) {
        // A marker with no cluster entry is an item marker, so the superclass handles it.
        ICluster<T> cluster = this.markerClusters.get(marker);
        if (cluster == null) {
            return super.onMarkerClicked(marker);
        }
        if (this.mapListener != null && this.mapListener.get() != null) {
            this.mapListener.get().onClusterClicked(cluster);
        }
        return true;
    }

    @Override
    public boolean onMarkerDetailClicked(Object marker) {
        ICluster<T> cluster = this.markerClusters.get(marker);
        if (cluster == null) {
            return super.onMarkerDetailClicked(marker);
        }
        if (this.mapListener != null && this.mapListener.get() != null) {
            this.mapListener.get().onClusterDetailClicked(cluster);
        }
        return true;
    }

    @Override
    public void onViewModified(GeolocalizableView view) {
        Marker marker = this.clusterViewMarkers.get(view);
        if (marker != null) {
            // The changed view is drawn again as a bitmap and set as the icon of its cluster
            // marker.
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromView(view)));
        } else {
            super.onViewModified(view);
        }
    }

    @Override
    public void removeAllMarkers() {
        // Clusters are removed through removeCluster so their views are recycled. The superclass
        // then removes the item markers.
        for (ICluster<T> cluster : new ArrayList<>(this.clusterMarkers.keySet())) {
            this.removeCluster(cluster);
        }
        this.renderedItems.clear();
        super.removeAllMarkers();
    }

    @Override
    public ClusterView getClusterView(String reuseIdentifier) {
        return (ClusterView) this.clusterViewReuseTable.dequeue(reuseIdentifier);
    }

    @Override
    public void setMinClusterSize(int minClusterSize) {
        // The new size takes effect on the next renderClusters call, because clusters already
        // drawn are left unchanged until then.
        this.minClusterSize = minClusterSize;
    }

    @Override
    public int getMinClusterSize() {
        return this.minClusterSize;
    }

    /**
     * The distance is a setting of the cluster algorithm, which the maps MapFragment builds and
     * configures; the clusters it returns are drawn the same way whatever the distance.
     */
    @Override
    public void setMaxDistanceAtZoom(int distance) {
    }
}
