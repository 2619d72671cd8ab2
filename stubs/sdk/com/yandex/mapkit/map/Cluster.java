// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import java.util.List;

/** A group of placemarks drawn as one: its appearance is a placemark at their middle. */
public interface Cluster {

    PlacemarkMapObject getAppearance();

    List<PlacemarkMapObject> getPlacemarks();

    int getSize();

    boolean isValid();

    void addClusterTapListener(ClusterTapListener clusterTapListener);

    void removeClusterTapListener(ClusterTapListener clusterTapListener);
}
