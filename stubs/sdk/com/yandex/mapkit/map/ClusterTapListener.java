// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Told of a tap on a cluster; returning true marks it handled. */
public interface ClusterTapListener {
    boolean onClusterTap(Cluster cluster);
}
