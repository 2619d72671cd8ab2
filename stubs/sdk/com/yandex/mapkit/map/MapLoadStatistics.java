// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Timing of the first map load; the stand-in loads at once. */
public class MapLoadStatistics {
}
