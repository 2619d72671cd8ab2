/*
 * Holds a balloon's anchor as a vertical and a horizontal position, and lets the binding archive
 * write or read both values.
 */
package com.yandex.mapkit.directions.navigation_layer;

import com.yandex.runtime.bindings.Archive;
import com.yandex.runtime.bindings.Serializable;

public class BalloonAnchor implements Serializable {

    private VerticalPosition vertical;
    private HorizontalPosition horizontal;

    /**
     * Both positions are required, so a null for either throws IllegalArgumentException before any
     * field is set.
     */
    public BalloonAnchor(
        VerticalPosition vertical,
        HorizontalPosition horizontal)
    {
        if (vertical == null) {
            throw new IllegalArgumentException("Required field \"vertical\" cannot be null");
        }
        if (horizontal == null) {
            throw new IllegalArgumentException("Required field \"horizontal\" cannot be null");
        }
        this.vertical = vertical;
        this.horizontal = horizontal;
    }

    /**
     * Leaves both positions null until serialize reads them from an archive.
     */
    public BalloonAnchor() {
    }

    public VerticalPosition getVertical() {
        return vertical;
    }


    public HorizontalPosition getHorizontal() {
        return horizontal;
    }


    /**
     * One method serves both directions: each add result is assigned back, so a reading archive
     * fills the field. Vertical must stay before horizontal so that reads line up with the order
     * of writes.
     */
    public void serialize(Archive archive) {
        vertical = (VerticalPosition)archive.add(
            vertical, false, VerticalPosition.class);
        horizontal = (HorizontalPosition)archive.add(
            horizontal, false, HorizontalPosition.class);
    }
}
