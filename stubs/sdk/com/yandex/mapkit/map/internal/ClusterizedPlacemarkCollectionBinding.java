// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.ClusterListener;
import com.yandex.mapkit.map.ClusterizedPlacemarkCollection;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClusterizedPlacemarkCollectionBinding extends BaseMapObjectCollectionBinding implements ClusterizedPlacemarkCollection {

    private final ClusterListener clusterListener;
    private final List<ClusterBinding> clusters = new ArrayList<>();
    private boolean clustered;
    private double clusterRadius;
    private int minZoom;

    ClusterizedPlacemarkCollectionBinding(Map map, MapObjectBinding parent, ClusterListener clusterListener) {
        super(map, parent);
        this.clusterListener = clusterListener;
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point) {
        return add(new PlacemarkMapObjectBinding(map, this, point));
    }

    @Override
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image, IconStyle style) {
        PlacemarkMapObjectBinding placemark = new PlacemarkMapObjectBinding(map, this, point);
        placemark.setIcon(image, style);
        return add(placemark);
    }

    @Override
    public void clusterPlacemarks(double clusterRadius, int minZoom) {
        this.clustered = true;
        this.clusterRadius = clusterRadius;
        this.minZoom = minZoom;
        recluster();
    }

    @Override
    public void clear() {
        dropClusters();
        super.clear();
    }

    public List<ClusterBinding> getClusters() {
        return Collections.unmodifiableList(new ArrayList<>(clusters));
    }

    /** Groups the shown placemarks again for the current camera; the map calls it after each move. */
    public void recluster() {
        dropClusters();
        if (!clustered || !isValid() || Math.floor(map.getCameraPosition().getZoom()) > minZoom) {
            changed();
            return;
        }
        List<PlacemarkMapObjectBinding> free = new ArrayList<>();
        for (MapObjectBinding child : children) {
            if (child instanceof PlacemarkMapObjectBinding && child.isShown()) {
                free.add((PlacemarkMapObjectBinding) child);
            }
        }
        while (!free.isEmpty()) {
            PlacemarkMapObjectBinding first = free.remove(0);
            ScreenPoint center = map.getMapWindow().worldToScreen(first.getGeometry());
            List<PlacemarkMapObject> members = new ArrayList<>();
            members.add(first);
            for (PlacemarkMapObjectBinding other : new ArrayList<>(free)) {
                ScreenPoint point = map.getMapWindow().worldToScreen(other.getGeometry());
                if (center != null && point != null
                    && Math.hypot(point.getX() - center.getX(), point.getY() - center.getY()) <= clusterRadius) {
                    members.add(other);
                    free.remove(other);
                }
            }
            if (members.size() > 1) {
                addCluster(members);
            }
        }
        changed();
    }

    private void addCluster(List<PlacemarkMapObject> members) {
        double latitude = 0;
        double longitude = 0;
        for (PlacemarkMapObject member : members) {
            latitude += member.getGeometry().getLatitude();
            longitude += member.getGeometry().getLongitude();
        }
        PlacemarkMapObjectBinding appearance =
            new PlacemarkMapObjectBinding(map, this, new Point(latitude / members.size(), longitude / members.size()));
        ClusterBinding cluster = new ClusterBinding(appearance, members);
        for (PlacemarkMapObject member : members) {
            ((PlacemarkMapObjectBinding) member).cluster = cluster;
        }
        clusters.add(cluster);
        clusterListener.onClusterAdded(cluster);
    }

    private void dropClusters() {
        for (ClusterBinding cluster : clusters) {
            cluster.appearanceBinding().detach();
        }
        clusters.clear();
        for (MapObjectBinding child : children) {
            if (child instanceof PlacemarkMapObjectBinding) {
                ((PlacemarkMapObjectBinding) child).cluster = null;
            }
        }
    }
}
