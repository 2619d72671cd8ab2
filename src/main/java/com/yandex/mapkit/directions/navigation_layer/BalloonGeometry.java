/*
 * Describes where a balloon sits: its anchor, its width and height, and two corner points. A
 * serialize method writes or reads those five values in one fixed order, and the anchor goes
 * through the archive as a nested BalloonAnchor.
 */
package com.yandex.mapkit.directions.navigation_layer;

import android.graphics.PointF;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public class BalloonGeometry implements Serializable {

    private BalloonAnchor anchor;
    private float width;
    private float height;
    private PointF topLeft;
    private PointF bottomRight;

    /**
     * Only the object fields are checked for null. Width and height are taken as given with no
     * range check, so zero or negative sizes are accepted.
     */
    public BalloonGeometry(
        BalloonAnchor anchor,
        float width,
        float height,
        PointF topLeft,
        PointF bottomRight)
    {
        if (anchor == null) {
            throw new IllegalArgumentException("Required field \"anchor\" cannot be null");
        }
        if (topLeft == null) {
            throw new IllegalArgumentException("Required field \"topLeft\" cannot be null");
        }
        if (bottomRight == null) {
            throw new IllegalArgumentException("Required field \"bottomRight\" cannot be null");
        }
        this.anchor = anchor;
        this.width = width;
        this.height = height;
        this.topLeft = topLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * Leaves the object fields null and both sizes at 0 until serialize reads them.
     */
    public BalloonGeometry() {
    }

    public BalloonAnchor getAnchor() {
        return anchor;
    }


    public float getWidth() {
        return width;
    }


    public float getHeight() {
        return height;
    }


    public PointF getTopLeft() {
        return topLeft;
    }


    public PointF getBottomRight() {
        return bottomRight;
    }


    /**
     * The order of fields here is the archive order: anchor, width, height, topLeft, bottomRight.
     * Reordering or inserting a field would misalign reads of data written with the current order.
     */
    public void serialize(Archive archive) {
        anchor = (BalloonAnchor)archive.add(
            anchor, false, BalloonAnchor.class);
        width = archive.add(width);
        height = archive.add(height);
        topLeft = (PointF)archive.add(
            topLeft, false);
        bottomRight = (PointF)archive.add(
            bottomRight, false);
    }
}
