// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.masstransit;

/** A part of a walk that goes over a construction such as stairs or an underpass. */
public class ConstructionSegment {
}
