package com.zaltarix.libraries.maps.classes.clustering.algo;

import com.zaltarix.libraries.maps.interfaces.clustering.IClusterAlgorithmListener;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Groups the items falling in the same square of a grid laid over the map. A square is GRID_SIZE
 * pixels wide at every zoom level, and its cluster sits at its centre.
 */
public class GridBasedClusterAlgorithm<T extends IGeolocalizable> extends AbstractClusterAlgorithm<T> {

    private static final int GRID_SIZE = 100;

    /**
     * Computed at once, on the calling thread; the zoom level is truncated to an integer.
     */
    @Override
    public void getClusters(double zoomLevel, IClusterAlgorithmListener<T> listener) {
        long numCells = (long) Math.ceil(256 * Math.pow(2, (int) zoomLevel) / GRID_SIZE);
        Map<Long, StaticCluster<T>> clusters = new HashMap<>();
        for (T item : this.items) {
            WorldPoint p = WorldPoint.fromLatLng(item.getPosition());
            long cellX = Math.min(numCells - 1, (long) Math.floor(p.x * numCells));
            long cellY = Math.min(numCells - 1, (long) Math.floor(p.y * numCells));
            Long key = cellX * numCells + cellY;
            StaticCluster<T> cluster = clusters.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>(new WorldPoint((cellX + 0.5) / numCells, (cellY + 0.5) / numCells).toLatLng());
                clusters.put(key, cluster);
            }
            cluster.add(item);
        }
        listener.onReceiveClusters(new HashSet<>(clusters.values()));
    }
}
