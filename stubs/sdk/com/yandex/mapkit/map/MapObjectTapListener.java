// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Told of a tap on a map object; returning true stops the tap from reaching the parent collections. */
public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
