package com.zaltarix.libraries.maps.interfaces.clustering.models;

import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;

import java.util.Collection;

/**
 * Interface representing a cluster of items
 * @param <T> cluster item type
 */
public interface ICluster<T extends IGeolocalizable> extends IMarker {
    /**
     * Method use to get the cluster items
     *
     * @return Collection<T extends IClusterItem> cluster items
     */
    Collection<T> getItems();

    /**
     * Method use to set the platform marker
     * @param platformMarker platform marker
     */
    void setPlatformMarker(Object platformMarker);

    /**
     * Method use to get the platform marker
     * @return Object platform marker
     */
    Object getPlatformMarker();

    /**
     * Method use to get the cluster size
     * @return int cluster size
     */
    int getSize();
}
