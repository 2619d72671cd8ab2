// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.BaseMapObjectCollection;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectDragListener;
import com.yandex.mapkit.map.MapObjectTapListener;

import java.util.ArrayList;
import java.util.List;

/** State shared by every map object: user data, z-index, visibility, listeners, parent. */
public abstract class MapObjectBinding implements MapObject {

    private static int nextSequence;

    final Map map;
    final MapObjectBinding parent;
    /** Creation order; among objects with the same z-index the later one is on top. */
    final int sequence;
    private final List<MapObjectTapListener> tapListeners = new ArrayList<>();
    private MapObjectDragListener dragListener;
    private Object userData;
    private float zIndex;
    private boolean visible = true;
    private boolean draggable;
    private boolean valid = true;

    MapObjectBinding(Map map, MapObjectBinding parent) {
        this.map = map;
        this.parent = parent;
        synchronized (MapObjectBinding.class) {
            this.sequence = nextSequence++;
        }
    }

    @Override
    public Object getUserData() {
        return userData;
    }

    @Override
    public void setUserData(Object userData) {
        this.userData = userData;
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    /** Called when the object leaves its collection; it is no longer drawn or tapped. */
    void detach() {
        valid = false;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        changed();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public void setDragListener(MapObjectDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public MapObjectDragListener getDragListener() {
        return dragListener;
    }

    @Override
    public void addTapListener(MapObjectTapListener tapListener) {
        if (!tapListeners.contains(tapListener)) {
            tapListeners.add(tapListener);
        }
    }

    @Override
    public void removeTapListener(MapObjectTapListener tapListener) {
        tapListeners.remove(tapListener);
    }

    @Override
    public BaseMapObjectCollection getParent() {
        return (BaseMapObjectCollection) parent;
    }

    /** Shown only while it and all its parents are valid and visible. */
    public boolean isShown() {
        return valid && visible && (parent == null || parent.isShown());
    }

    /**
     * Hands a tap on target to this object's listeners and then up through its collections, until
     * one listener returns true.
     */
    public boolean dispatchTap(MapObject target, Point point) {
        for (MapObjectTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onMapObjectTap(target, point)) {
                return true;
            }
        }
        return parent != null && parent.dispatchTap(target, point);
    }

    void changed() {
        map.requestRender();
    }
}
