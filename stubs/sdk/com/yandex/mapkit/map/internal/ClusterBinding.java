// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.map.Cluster;
import com.yandex.mapkit.map.ClusterTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClusterBinding implements Cluster {

    private final PlacemarkMapObjectBinding appearance;
    private final List<PlacemarkMapObject> placemarks;
    private final List<ClusterTapListener> tapListeners = new ArrayList<>();

    ClusterBinding(PlacemarkMapObjectBinding appearance, List<PlacemarkMapObject> placemarks) {
        this.appearance = appearance;
        this.placemarks = Collections.unmodifiableList(placemarks);
    }

    @Override
    public PlacemarkMapObject getAppearance() {
        return appearance;
    }

    PlacemarkMapObjectBinding appearanceBinding() {
        return appearance;
    }

    @Override
    public List<PlacemarkMapObject> getPlacemarks() {
        return placemarks;
    }

    @Override
    public int getSize() {
        return placemarks.size();
    }

    @Override
    public boolean isValid() {
        return appearance.isValid();
    }

    @Override
    public void addClusterTapListener(ClusterTapListener clusterTapListener) {
        if (!tapListeners.contains(clusterTapListener)) {
            tapListeners.add(clusterTapListener);
        }
    }

    @Override
    public void removeClusterTapListener(ClusterTapListener clusterTapListener) {
        tapListeners.remove(clusterTapListener);
    }

    /** Hands a tap on the cluster to its listeners until one returns true. */
    public boolean dispatchTap() {
        for (ClusterTapListener listener : new ArrayList<>(tapListeners)) {
            if (listener.onClusterTap(this)) {
                return true;
            }
        }
        return false;
    }
}
