// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.LinearRing;
import com.yandex.mapkit.geometry.Polygon;

import java.util.ArrayList;
import java.util.Arrays;

public final class VisibleRegionUtils {

    private VisibleRegionUtils() {
    }

    /** The region as a polygon geometry going round its corners clockwise from the top left. */
    public static Geometry toPolygon(VisibleRegion region) {
        return Geometry.fromPolygon(new Polygon(
            new LinearRing(Arrays.asList(region.getTopLeft(), region.getTopRight(), region.getBottomRight(), region.getBottomLeft())),
            new ArrayList<>()
        ));
    }
}
