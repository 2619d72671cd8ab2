// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.Map;

public class CircleMapObjectBinding extends MapObjectBinding implements CircleMapObject {

    private Circle geometry;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public CircleMapObjectBinding(Map map, MapObjectBinding parent, Circle geometry, int strokeColor, float strokeWidth, int fillColor) {
        super(map, parent);
        this.geometry = geometry;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
    }

    @Override
    public Circle getGeometry() {
        return geometry;
    }

    @Override
    public void setGeometry(Circle circle) {
        geometry = circle;
        changed();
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
