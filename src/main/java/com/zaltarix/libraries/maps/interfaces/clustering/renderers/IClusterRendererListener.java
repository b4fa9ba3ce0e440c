package com.zaltarix.libraries.maps.interfaces.clustering.renderers;

import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

/**
 * Interface representing the behaviour of listening to a cluster renderer to get the cluster view
 */
public interface IClusterRendererListener {

    /**
     * Method use to get the cluster view
     *
     * @param cluster cluster for which we get the view
     * @return ClusterView cluster view
     */
    ClusterView getClusterView(ICluster<IMarker> cluster);
}
