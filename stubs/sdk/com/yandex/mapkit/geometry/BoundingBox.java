// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.geometry;

/** The box between a south-west and a north-east corner. */
public class BoundingBox {

    private final Point southWest;
    private final Point northEast;

    public BoundingBox(Point southWest, Point northEast) {
        if (southWest == null || northEast == null) {
            throw new IllegalArgumentException("Required fields \"southWest\" and \"northEast\" cannot be null");
        }
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public Point getSouthWest() {
        return southWest;
    }

    public Point getNorthEast() {
        return northEast;
    }
}
