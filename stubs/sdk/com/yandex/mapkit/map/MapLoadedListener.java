// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Told once, when the map has been laid out and drawn for the first time. */
public interface MapLoadedListener {
    void onMapLoaded(MapLoadStatistics statistics);
}
