// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** A collection of map objects; taps on its objects also reach its own tap listeners. */
public interface BaseMapObjectCollection extends MapObject {

    void clear();

    void remove(MapObject mapObject);
}
