// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.map.BaseMapObjectCollection;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds its objects in the order they were added. */
public abstract class BaseMapObjectCollectionBinding extends MapObjectBinding implements BaseMapObjectCollection {

    final List<MapObjectBinding> children = new ArrayList<>();

    BaseMapObjectCollectionBinding(Map map, MapObjectBinding parent) {
        super(map, parent);
    }

    public List<MapObjectBinding> getChildren() {
        return Collections.unmodifiableList(new ArrayList<>(children));
    }

    <T extends MapObjectBinding> T add(T child) {
        children.add(child);
        changed();
        return child;
    }

    @Override
    public void clear() {
        for (MapObjectBinding child : children) {
            child.detach();
        }
        children.clear();
        changed();
    }

    @Override
    public void remove(MapObject mapObject) {
        if (!children.remove(mapObject)) {
            throw new IllegalArgumentException("The map object is not in this collection");
        }
        ((MapObjectBinding) mapObject).detach();
        changed();
    }

    @Override
    void detach() {
        super.detach();
        for (MapObjectBinding child : children) {
            child.detach();
        }
    }
}
