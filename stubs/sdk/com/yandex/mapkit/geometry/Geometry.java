// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.geometry;

/** One of: a point, a bounding box or a polygon. The getters of the other kinds return null. */
public class Geometry {

    private final Point point;
    private final BoundingBox boundingBox;
    private final Polygon polygon;

    private Geometry(Point point, BoundingBox boundingBox, Polygon polygon) {
        this.point = point;
        this.boundingBox = boundingBox;
        this.polygon = polygon;
    }

    public static Geometry fromPoint(Point point) {
        return new Geometry(point, null, null);
    }

    public static Geometry fromBoundingBox(BoundingBox boundingBox) {
        return new Geometry(null, boundingBox, null);
    }

    public static Geometry fromPolygon(Polygon polygon) {
        return new Geometry(null, null, polygon);
    }

    public Point getPoint() {
        return point;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
