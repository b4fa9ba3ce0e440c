package com.zaltarix.libraries.maps.classes.clustering.algo;

import com.zaltarix.libraries.maps.interfaces.clustering.IClusterAlgorithmListener;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each item not yet taken seeds a cluster at its own position and takes the items lying in a
 * square of maxDistanceAtZoom pixels around it. An item already taken moves to the new cluster
 * when it is nearer to that one.
 */
public class NonHierarchicalDistanceBasedClusterAlgorithm<T extends IGeolocalizable> extends AbstractClusterAlgorithm<T> {

    private static final int DEFAULT_MAX_DISTANCE_AT_ZOOM = 100;

    private int maxDistanceAtZoom = DEFAULT_MAX_DISTANCE_AT_ZOOM;

    public void setMaxDistanceAtZoom(int maxDistanceAtZoom) {
        this.maxDistanceAtZoom = maxDistanceAtZoom;
    }

    /**
     * Computed at once, on the calling thread; the zoom level is truncated to an integer.
     */
    @Override
    public void getClusters(double zoomLevel, IClusterAlgorithmListener<T> listener) {
        // Half the side of the search square, in world coordinates.
        double halfSpan = this.maxDistanceAtZoom / Math.pow(2, (int) zoomLevel) / 256 / 2;

        List<WorldPoint> points = new ArrayList<>(this.items.size());
        for (T item : this.items) {
            points.add(WorldPoint.fromLatLng(item.getPosition()));
        }

        Set<StaticCluster<T>> clusters = new LinkedHashSet<>();
        Map<Integer, StaticCluster<T>> clusterOf = new HashMap<>();
        Map<Integer, Double> distanceOf = new HashMap<>();
        boolean[] visited = new boolean[this.items.size()];

        for (int i = 0; i < this.items.size(); i++) {
            if (visited[i]) {
                continue;
            }
            WorldPoint seed = points.get(i);
            StaticCluster<T> cluster = new StaticCluster<>(this.items.get(i).getPosition());
            clusters.add(cluster);
            for (int j = 0; j < this.items.size(); j++) {
                WorldPoint p = points.get(j);
                if (Math.abs(p.x - seed.x) > halfSpan || Math.abs(p.y - seed.y) > halfSpan) {
                    continue;
                }
                double distance = (p.x - seed.x) * (p.x - seed.x) + (p.y - seed.y) * (p.y - seed.y);
                StaticCluster<T> previous = clusterOf.get(j);
                if (previous != null) {
                    if (distanceOf.get(j) <= distance) {
                        continue;
                    }
                    previous.remove(this.items.get(j));
                }
                cluster.add(this.items.get(j));
                clusterOf.put(j, cluster);
                distanceOf.put(j, distance);
                visited[j] = true;
            }
        }
        listener.onReceiveClusters(new HashSet<>(clusters));
    }
}
