// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Told of each cluster made by {@link ClusterizedPlacemarkCollection#clusterPlacemarks}, to style it. */
public interface ClusterListener {
    void onClusterAdded(Cluster cluster);
}
