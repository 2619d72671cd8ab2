// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import android.graphics.PointF;

/** How an icon is drawn; unset fields (null) keep their defaults. Setters chain. */
public class IconStyle {

    private PointF anchor;
    private RotationType rotationType;
    private Float zIndex;
    private Float scale;

    public IconStyle() {
    }

    public PointF getAnchor() {
        return anchor;
    }

    /** The anchor in parts of the icon size: (0.5, 1) puts the bottom middle on the point. */
    public IconStyle setAnchor(PointF anchor) {
        this.anchor = anchor;
        return this;
    }

    public RotationType getRotationType() {
        return rotationType;
    }

    public IconStyle setRotationType(RotationType rotationType) {
        this.rotationType = rotationType;
        return this;
    }

    public Float getZIndex() {
        return zIndex;
    }

    public IconStyle setZIndex(Float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public Float getScale() {
        return scale;
    }

    public IconStyle setScale(Float scale) {
        this.scale = scale;
        return this;
    }
}
