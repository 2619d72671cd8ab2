// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.navigation;

/** Guides the user along a route. */
public interface Navigation {
}
