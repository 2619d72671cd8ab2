// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.PlacemarkMapObject;

/** The objects that show the user's position: a pin, a heading arrow and an accuracy circle. */
public class UserLocationView {

    private final PlacemarkMapObject pin;
    private final PlacemarkMapObject arrow;
    private final CircleMapObject accuracyCircle;

    public UserLocationView(PlacemarkMapObject pin, PlacemarkMapObject arrow, CircleMapObject accuracyCircle) {
        this.pin = pin;
        this.arrow = arrow;
        this.accuracyCircle = accuracyCircle;
    }

    public PlacemarkMapObject getPin() {
        return pin;
    }

    public PlacemarkMapObject getArrow() {
        return arrow;
    }

    public CircleMapObject getAccuracyCircle() {
        return accuracyCircle;
    }
}
