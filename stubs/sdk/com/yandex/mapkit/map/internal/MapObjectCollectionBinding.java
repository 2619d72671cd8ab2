// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.ClusterListener;
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.map.PolygonMapObject;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

public class MapObjectCollectionBinding extends BaseMapObjectCollectionBinding implements MapObjectCollection {

    public MapObjectCollectionBinding(Map map, MapObjectBinding parent) {
        super(map, parent);
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point) {
        return add(new PlacemarkMapObjectBinding(map, this, point));
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        PlacemarkMapObjectBinding placemark = new PlacemarkMapObjectBinding(map, this, point);
        placemark.setIcon(image);
        return add(placemark);
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style) {
        PlacemarkMapObjectBinding placemark = new PlacemarkMapObjectBinding(map, this, point);
        placemark.setIcon(image, style);
        return add(placemark);
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point, ViewProvider view) {
        PlacemarkMapObjectBinding placemark = new PlacemarkMapObjectBinding(map, this, point);
        placemark.setView(view);
        return add(placemark);
    }

    @Override
    public PlacemarkMapObject addEmptyPlacemark(Point point) {
        return addPlacemark(point);
    }

    @Override
    public PolygonMapObject addPolygon(Polygon polygon) {
        return add(new PolygonMapObjectBinding(map, this, polygon));
    }

    @Override
    public CircleMapObject addCircle(Circle circle, int strokeColor, float strokeWidth, int fillColor) {
        return add(new CircleMapObjectBinding(map, this, circle, strokeColor, strokeWidth, fillColor));
    }

    @Override
    public MapObjectCollection addCollection() {
        return add(new MapObjectCollectionBinding(map, this));
    }

    @Override
    public ClusterizedPlacemarkCollection addClusterizedPlacemarkCollection(ClusterListener clusterListener) {
        return add(new ClusterizedPlacemarkCollectionBinding(map, this, clusterListener));
    }
}
