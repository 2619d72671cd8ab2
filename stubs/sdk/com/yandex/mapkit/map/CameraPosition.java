// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

/** Where the camera looks: target, zoom, azimuth (degrees clockwise from north) and tilt. */
public class CameraPosition {

    private final Point target;
    private final float zoom;
    private final float azimuth;
    private final float tilt;

    public CameraPosition() {
        this(new Point(), 0f, 0f, 0f);
    }

    public CameraPosition(Point target, float zoom, float azimuth, float tilt) {
        if (target == null) {
            throw new IllegalArgumentException("Required field \"target\" cannot be null");
        }
        this.target = target;
        this.zoom = zoom;
        this.azimuth = azimuth;
        this.tilt = tilt;
    }

    public Point getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public float getTilt() {
        return tilt;
    }
}
