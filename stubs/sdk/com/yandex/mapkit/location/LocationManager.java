// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.location;

/** Source of device locations for MapKit; the stand-in has none. */
public interface LocationManager {
}
