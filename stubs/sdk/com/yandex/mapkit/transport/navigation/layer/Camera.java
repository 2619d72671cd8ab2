// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.navigation.layer;

/** Follows the user on the map while navigating. */
public interface Camera {
}
