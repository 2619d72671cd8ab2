// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.directions.navigation_layer;

public enum HorizontalPosition {
    LEFT,
    CENTER,
    RIGHT
}
