// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit;

/** A point on the map view in pixels from its top-left corner. */
public class ScreenPoint {

    private final float x;
    private final float y;

    public ScreenPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
