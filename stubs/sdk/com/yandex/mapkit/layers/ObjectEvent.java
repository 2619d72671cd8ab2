// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.layers;

/** Tells a layer object listener what changed in the object. */
public class ObjectEvent {
}
