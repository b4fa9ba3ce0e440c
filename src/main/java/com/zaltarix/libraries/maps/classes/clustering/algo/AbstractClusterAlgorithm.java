/*
 * Stores the items that the subclasses' getClusters methods read. Every change goes straight to
 * one list, with no locking here, so ClusterManager holds the algorithm's lock around each change
 * and each computation.
 */
package com.zaltarix.libraries.maps.classes.clustering.algo;

import com.zaltarix.libraries.maps.interfaces.clustering.algo.IClusterAlgorithm;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The items that the algorithms group, kept in the order they were added.
 */
public abstract class AbstractClusterAlgorithm<T extends IGeolocalizable> implements IClusterAlgorithm<T> {

    protected final List<T> items = new ArrayList<>();

    @Override
    public void clearItems() {
        this.items.clear();
    }

    @Override
    public void addItem(T item) {
        this.items.add(item);
    }

    @Override
    public void removeItem(T item) {
        // List.remove drops only the first equal item, and addItem accepts duplicates, so an item
        // added twice needs two removals.
        this.items.remove(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    @Override
    public Collection<T> getItems() {
        return this.items;
    }
}
