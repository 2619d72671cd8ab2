// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Circle;

public interface CircleMapObject extends MapObject {

    Circle getGeometry();

    void setGeometry(Circle circle);

    int getFillColor();

    void setFillColor(int color);

    int getStrokeColor();

    void setStrokeColor(int color);

    float getStrokeWidth();

    void setStrokeWidth(float width);
}
