// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Whether an icon turns with the map. */
public enum RotationType {
    NO_ROTATION,
    ROTATE
}
