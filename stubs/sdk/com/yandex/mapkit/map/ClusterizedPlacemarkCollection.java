// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;

/** Placemarks that are drawn as clusters where they crowd together. */
public interface ClusterizedPlacemarkCollection extends BaseMapObjectCollection {

    PlacemarkMapObject addPlacemark(Point point);

    PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style);

    /**
     * Groups placemarks closer than clusterRadius pixels on screen into clusters, for every zoom up
     * to minZoom; above it each placemark is drawn alone. Regrouped whenever the camera moves.
     */
    void clusterPlacemarks(double clusterRadius, int minZoom);
}
