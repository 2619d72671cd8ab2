// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import android.view.View;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;

/**
 * The map's window on the screen: the view's size and the projection between screen pixels and
 * the earth (Web Mercator, 256 pixels per world at zoom 0, turned by the camera azimuth; tilt is
 * not drawn).
 */
public class MapWindow {

    private static final double TILE_SIZE = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final View view;
    private final Map map;

    public MapWindow(View view) {
        this.view = view;
        this.map = new Map(this);
    }

    public Map getMap() {
        return map;
    }

    public View getView() {
        return view;
    }

    public int width() {
        return view.getWidth();
    }

    public int height() {
        return view.getHeight();
    }

    /** The earth point under the screen point, or null when it lies beyond the poles. */
    public Point screenToWorld(ScreenPoint screenPoint) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = worldSize(camera.getZoom());
        double azimuth = Math.toRadians(camera.getAzimuth());
        double rx = screenPoint.getX() - width() / 2.0;
        double ry = screenPoint.getY() - height() / 2.0;
        double dx = rx * Math.cos(azimuth) - ry * Math.sin(azimuth);
        double dy = rx * Math.sin(azimuth) + ry * Math.cos(azimuth);
        double x = mercatorX(camera.getTarget().getLongitude(), worldSize) + dx;
        double y = mercatorY(camera.getTarget().getLatitude(), worldSize) + dy;
        if (y < 0 || y > worldSize) {
            return null;
        }
        double longitude = x / worldSize * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2.0 * Math.PI * y / worldSize)));
        return new Point(latitude, longitude);
    }

    /** Where the earth point is drawn on the view (it may lie outside the view). */
    public ScreenPoint worldToScreen(Point worldPoint) {
        CameraPosition camera = map.getCameraPosition();
        double worldSize = worldSize(camera.getZoom());
        double azimuth = Math.toRadians(camera.getAzimuth());
        double dx = mercatorX(worldPoint.getLongitude(), worldSize) - mercatorX(camera.getTarget().getLongitude(), worldSize);
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        double dy = mercatorY(worldPoint.getLatitude(), worldSize) - mercatorY(camera.getTarget().getLatitude(), worldSize);
        double rx = dx * Math.cos(azimuth) + dy * Math.sin(azimuth);
        double ry = -dx * Math.sin(azimuth) + dy * Math.cos(azimuth);
        return new ScreenPoint((float) (width() / 2.0 + rx), (float) (height() / 2.0 + ry));
    }

    /** Metres of the earth in one screen pixel at the given latitude and zoom. */
    public double metersPerPixel(double latitude, float zoom) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137.0 / worldSize(zoom);
    }

    static double worldSize(float zoom) {
        return TILE_SIZE * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude, double worldSize) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    static double mercatorY(double latitude, double worldSize) {
        double clamped = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(clamped));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
