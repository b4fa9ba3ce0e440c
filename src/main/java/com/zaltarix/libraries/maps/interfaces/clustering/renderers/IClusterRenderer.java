package com.zaltarix.libraries.maps.interfaces.clustering.renderers;

import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

import java.util.Set;

/**
 * Interface representing the basic behaviour of a cluster renderer
 * @param <T> cluster item type
 */
public interface IClusterRenderer<T extends IMarker> {

    /**
     * Method use to render list of clusters on map
     * @param clusters list of clusters
     */
    void renderClusters(Set<? extends ICluster<T>> clusters);

    /**
     * Method use to get the cluster view id
     * @param idView idView
     * @return ClusterView
     */
    ClusterView getClusterView(String idView);

    /**
     * Method use to set the minimum cluster size
     * if the cluster size is below that value
     * markers contribution will be used instead of the cluster one
     * @param minClusterSize minimum cluster size
     */
    void setMinClusterSize(int minClusterSize);

    /**
     * Method use to get the minimum cluster size
     * @return int minimum cluster size
     */
    int getMinClusterSize();

    /**
     * Method use to set the maximum distance in pixel that two items can
     * be in a cluster for a specific map zoom level
     * @param distance maximum distance in pixel that two items can
     */
    void setMaxDistanceAtZoom(int distance);
}
