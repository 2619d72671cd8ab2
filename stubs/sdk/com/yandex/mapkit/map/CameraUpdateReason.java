// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Who moved the camera: the user's gestures or the application. */
public enum CameraUpdateReason {
    GESTURES,
    APPLICATION
}
