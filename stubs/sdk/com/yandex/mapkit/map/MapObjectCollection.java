// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

/**
 * This stub declares no addPolyline, which MapKit's MapObjectCollection offers.
 */
public interface MapObjectCollection extends BaseMapObjectCollection {

    PlacemarkMapObject addPlacemark(Point point);

    PlacemarkMapObject addPlacemark(Point point, ImageProvider image);

    PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style);

    PlacemarkMapObject addPlacemark(Point point, ViewProvider view);

    /** A placemark with no icon yet. */
    PlacemarkMapObject addEmptyPlacemark(Point point);

    PolygonMapObject addPolygon(Polygon polygon);

    CircleMapObject addCircle(Circle circle, int strokeColor, float strokeWidth, int fillColor);

    MapObjectCollection addCollection();

    ClusterizedPlacemarkCollection addClusterizedPlacemarkCollection(ClusterListener clusterListener);
}
