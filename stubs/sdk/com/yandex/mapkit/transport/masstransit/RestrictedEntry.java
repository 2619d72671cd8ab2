// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.masstransit;

/** A place on a walk where entry is restricted. */
public class RestrictedEntry {
}
