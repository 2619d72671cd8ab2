// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Told when the user drags a draggable map object (long press, move, release). */
public interface MapObjectDragListener {
    void onMapObjectDragStart(MapObject mapObject);

    void onMapObjectDrag(MapObject mapObject, Point point);

    void onMapObjectDragEnd(MapObject mapObject);
}
