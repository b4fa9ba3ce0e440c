package com.zaltarix.libraries.maps.interfaces.clustering.algo;

import com.zaltarix.libraries.maps.interfaces.clustering.IClusterAlgorithmListener;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.Collection;

/**
 * Cluster algorithm interface
 * @param <T> cluster item type
 */
public interface IClusterAlgorithm<T extends IGeolocalizable> {

    /**
     * Method use to clear cluster items
     */
    void clearItems();

    /**
     * Method use to add item to the cluster list
     * @param item item
     */
    void addItem(T item);

    /**
     * Method use to remove item from the cluster list
     * @param item item
     */
    void removeItem(T item);

    /**
     * Method use to add a list of items to the cluster list
     * @param items list of items
     */
    void addItems(Collection<T> items);

    /**
     * Method use to get current items
     * @return Collection<T></T> of items
     */
    Collection<T> getItems();

    /**
     * Method use to get the current clusters based on the last algorithm information
     * It could be asynchronous
     * @param listener IClusterAlgorithmListener
     * @param zoomLevel mapview zoom level
     */
    void getClusters(double zoomLevel, IClusterAlgorithmListener<T> listener);

}
