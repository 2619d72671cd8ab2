// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.geometry.Polygon;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PolygonMapObject;

public class PolygonMapObjectBinding extends MapObjectBinding implements PolygonMapObject {

    /**
     * Fixed once the polygon is made. This stub has no setGeometry, while the real
     * PolygonMapObject lets the geometry be replaced.
     */
    private final Polygon geometry;
    private int fillColor;
    private int strokeColor = 0xFF000000;
    private float strokeWidth = 1f;

    PolygonMapObjectBinding(Map map, MapObjectBinding parent, Polygon geometry) {
        super(map, parent);
        this.geometry = geometry;
    }

    @Override
    public Polygon getGeometry() {
        return geometry;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int color) {
        fillColor = color;
        changed();
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int color) {
        strokeColor = color;
        changed();
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void setStrokeWidth(float width) {
        strokeWidth = width;
        changed();
    }
}
