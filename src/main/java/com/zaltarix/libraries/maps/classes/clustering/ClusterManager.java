package com.zaltarix.libraries.maps.classes.clustering;

import android.content.Context;
import android.os.Handler;

import com.zaltarix.libraries.maps.interfaces.clustering.IClusterAlgorithmListener;
import com.zaltarix.libraries.maps.interfaces.clustering.algo.IClusterAlgorithm;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IGeolocalizable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the items of a map and runs a cluster algorithm on them off the UI thread, one request
 * after the other. Results are delivered on the UI thread. With precaching, the clusters of each
 * integer zoom level are kept until the items change, and the next zoom level is computed ahead.
 */
public class ClusterManager<T extends IGeolocalizable> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ClusterManager");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final IClusterAlgorithm<T> algorithm;
    private final boolean precaching;
    private final Handler handler;
    /**
     * Clusters by zoom level, for the current items. Guarded, like the algorithm, by the
     * algorithm's lock.
     */
    private final Map<Integer, Set<? extends ICluster<T>>> cache = new HashMap<>();

    public ClusterManager(Context context, IClusterAlgorithm<T> algorithm, boolean precaching) {
        this.algorithm = algorithm;
        this.precaching = precaching;
        this.handler = new Handler(context.getMainLooper());
    }

    public void addItem(T item) {
        synchronized (this.algorithm) {
            this.algorithm.addItem(item);
            this.cache.clear();
        }
    }

    public void removeItem(T item) {
        synchronized (this.algorithm) {
            this.algorithm.removeItem(item);
            this.cache.clear();
        }
    }

    public void clearItems() {
        synchronized (this.algorithm) {
            this.algorithm.clearItems();
            this.cache.clear();
        }
    }

    /**
     * Asynchronous: the listener is called later on the UI thread.
     */
    public void getClusters(float zoom, final IClusterAlgorithmListener<T> listener) {
        final int zoomLevel = (int) zoom;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Set<? extends ICluster<T>> clusters = ClusterManager.this.clusters(zoomLevel);
                if (ClusterManager.this.precaching) {
                    ClusterManager.this.clusters(zoomLevel + 1);
                }
                ClusterManager.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceiveClusters(clusters);
                    }
                });
            }
        });
    }

    /**
     * Runs on the worker thread.
     */
    private Set<? extends ICluster<T>> clusters(int zoomLevel) {
        synchronized (this.algorithm) {
            Set<? extends ICluster<T>> clusters = this.precaching ? this.cache.get(zoomLevel) : null;
            if (clusters == null) {
                final Object[] result = new Object[1];
                this.algorithm.getClusters(zoomLevel, new IClusterAlgorithmListener<T>() {
                    @Override
                    public void onReceiveClusters(Set<? extends ICluster<T>> clusters) {
                        result[0] = clusters;
                    }
                });
                clusters = (Set<? extends ICluster<T>>) result[0];
                if (this.precaching && clusters != null) {
                    this.cache.put(zoomLevel, clusters);
                }
            }
            return clusters;
        }
    }
}
