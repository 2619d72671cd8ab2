// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

/** Something drawn on the map. It stops being valid once removed from its collection. */
public interface MapObject {

    Object getUserData();

    void setUserData(Object userData);

    boolean isValid();

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isDraggable();

    void setDraggable(boolean draggable);

    void setDragListener(MapObjectDragListener dragListener);

    void addTapListener(MapObjectTapListener tapListener);

    void removeTapListener(MapObjectTapListener tapListener);

    BaseMapObjectCollection getParent();
}
