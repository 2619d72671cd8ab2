// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Polygon;

public interface PolygonMapObject extends MapObject {

    Polygon getGeometry();

    int getFillColor();

    void setFillColor(int color);

    int getStrokeColor();

    void setStrokeColor(int color);

    float getStrokeWidth();

    void setStrokeWidth(float width);
}
