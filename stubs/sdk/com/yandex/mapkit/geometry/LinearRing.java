// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.geometry;

import java.util.ArrayList;
import java.util.List;

/** A closed line through the given points. */
public class LinearRing {

    private final List<Point> points;

    public LinearRing(List<? extends Point> points) {
        this.points = new ArrayList<>(points);
    }

    public List<Point> getPoints() {
        return points;
    }
}
