package com.zaltarix.libraries.maps.interfaces.clustering;

import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.Set;

/**
 * Cluster algorithm callback
 * @param <T> cluster item type
 */
public interface IClusterAlgorithmListener<T extends IGeolocalizable> {

    /**
     * Method called the set of clusters is generated
     * @param clusters clusters
     */
    void onReceiveClusters(Set<? extends ICluster<T>> clusters);
}
