// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.Animation;
import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.internal.BaseMapObjectCollectionBinding;
import com.yandex.mapkit.map.internal.CircleMapObjectBinding;
import com.yandex.mapkit.map.internal.ClusterBinding;
import com.yandex.mapkit.map.internal.ClusterizedPlacemarkCollectionBinding;
import com.yandex.mapkit.map.internal.MapObjectBinding;
import com.yandex.mapkit.map.internal.MapObjectCollectionBinding;
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapWindow}: it keeps the camera and the map objects, and tells the
 * listeners of camera moves and taps. Nothing is fetched: there are no tiles, only the objects the
 * app adds.
 */
public class Map {

    /** Told when an animated move ends; completed is false when another move cut it short. */
    public interface CameraCallback {
        void onMoveFinished(boolean completed);
    }

    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 21f;
    /** Taps this close (in dp) to a placemark hit it. */
    private static final float TAP_RADIUS_DP = 24f;

    private final MapWindow window;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapObjectCollectionBinding mapObjects;
    private final List<MapObjectCollectionBinding> layers = new ArrayList<>();
    private final List<CameraListener> cameraListeners = new ArrayList<>();
    private final List<InputListener> inputListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new Point(0, 0), 1f, 0f, 0f);
    private MapLoadedListener mapLoadedListener;
    private boolean loaded;
    private Runnable pendingMoveEnd;
    private CameraCallback pendingCallback;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean modelsEnabled = true;
    private boolean nightModeEnabled;

    Map(MapWindow window) {
        this.window = window;
        this.mapObjects = new MapObjectCollectionBinding(this, null);
        layers.add(mapObjects);
    }

    public MapWindow getMapWindow() {
        return window;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Moves the camera at once; camera listeners hear of it before this returns. */
    public void move(CameraPosition position) {
        cancelPendingMove();
        applyCamera(position, CameraUpdateReason.APPLICATION, true);
    }

    /**
     * Moves the camera to the position, and when the animation's time has passed tells the
     * listeners the move finished and calls the callback (which may be null).
     */
    public void move(CameraPosition position, Animation animation, final CameraCallback callback) {
        cancelPendingMove();
        // The camera jumps to the target at once and only the finish is delayed, unlike MapKit,
        // which moves it smoothly and reports the positions on the way.
        applyCamera(position, CameraUpdateReason.APPLICATION, false);
        pendingCallback = callback;
        pendingMoveEnd = () -> {
            pendingMoveEnd = null;
            pendingCallback = null;
            notifyCamera(CameraUpdateReason.APPLICATION, true);
            if (callback != null) {
                callback.onMoveFinished(true);
            }
        };
        handler.postDelayed(pendingMoveEnd, (long) (animation.getDuration() * 1000));
    }

    /** The camera that shows the whole box in the view, facing north. */
    public CameraPosition cameraPosition(BoundingBox box) {
        double south = box.getSouthWest().getLatitude();
        double west = box.getSouthWest().getLongitude();
        double north = box.getNorthEast().getLatitude();
        double east = box.getNorthEast().getLongitude();
        double unit = MapWindow.worldSize(0);
        double spanX = Math.abs(MapWindow.mercatorX(east, unit) - MapWindow.mercatorX(west, unit));
        double spanY = Math.abs(MapWindow.mercatorY(south, unit) - MapWindow.mercatorY(north, unit));
        int width = window.width() > 0 ? window.width() : 256;
        int height = window.height() > 0 ? window.height() : 256;
        double zoomX = spanX > 0 ? log2(width / spanX) : MAX_ZOOM;
        double zoomY = spanY > 0 ? log2(height / spanY) : MAX_ZOOM;
        float zoom = clampZoom((float) Math.min(zoomX, zoomY));
        double centerY = (MapWindow.mercatorY(south, unit) + MapWindow.mercatorY(north, unit)) / 2;
        double centerLatitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2.0 * Math.PI * centerY / unit)));
        return new CameraPosition(new Point(centerLatitude, (west + east) / 2), zoom, 0f, 0f);
    }

    public VisibleRegion getVisibleRegion() {
        int width = window.width();
        int height = window.height();
        return new VisibleRegion(
            worldOrTarget(new ScreenPoint(0, 0)),
            worldOrTarget(new ScreenPoint(width, 0)),
            worldOrTarget(new ScreenPoint(0, height)),
            worldOrTarget(new ScreenPoint(width, height))
        );
    }

    public float getMinZoom() {
        return MIN_ZOOM;
    }

    public float getMaxZoom() {
        return MAX_ZOOM;
    }

    public MapObjectCollection getMapObjects() {
        return mapObjects;
    }

    /** A new top-level collection, drawn above the ones added before it. */
    public MapObjectCollection addMapObjectLayer(String layerId) {
        // The layerId is ignored in this stub, unlike MapKit, where it identifies the new layer.
        MapObjectCollectionBinding layer = new MapObjectCollectionBinding(this, null);
        layers.add(layer);
        return layer;
    }

    public void addCameraListener(CameraListener listener) {
        if (!cameraListeners.contains(listener)) {
            cameraListeners.add(listener);
        }
    }

    public void removeCameraListener(CameraListener listener) {
        cameraListeners.remove(listener);
    }

    public void addInputListener(InputListener listener) {
        if (!inputListeners.contains(listener)) {
            inputListeners.add(listener);
        }
    }

    public void removeInputListener(InputListener listener) {
        inputListeners.remove(listener);
    }

    public void setMapLoadedListener(MapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return tiltGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isModelsEnabled() {
        return modelsEnabled;
    }

    public void setModelsEnabled(boolean enabled) {
        modelsEnabled = enabled;
    }

    public boolean isNightModeEnabled() {
        return nightModeEnabled;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
        requestRender();
    }

    // ---- Used by the stand-in's own view and bindings -------------------------------------

    /** Every top-level collection, bottom first. */
    public List<MapObjectCollectionBinding> getLayers() {
        return new ArrayList<>(layers);
    }

    public void requestRender() {
        window.getView().postInvalidate();
    }

    /** Called by the view once it has been laid out: the map counts as loaded from then on. */
    public void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded(new MapLoadStatistics());
        }
        reclusterAll();
    }

    /** A user gesture that moved the camera (pan, zoom). */
    public void moveByGesture(CameraPosition position, boolean finished) {
        cancelPendingMove();
        applyCamera(position, CameraUpdateReason.GESTURES, finished);
    }

    /**
     * A tap at the screen point: the topmost shown object under it gets it first (a cluster's
     * tap listeners, or the object's and its collections' tap listeners); if none handles it, the
     * input listeners get it.
     */
    public void tap(ScreenPoint screenPoint) {
        Point point = window.screenToWorld(screenPoint);
        if (point == null) {
            return;
        }
        Object hit = hitTest(screenPoint);
        if (hit instanceof ClusterBinding && ((ClusterBinding) hit).dispatchTap()) {
            return;
        }
        if (hit instanceof MapObjectBinding && ((MapObjectBinding) hit).dispatchTap((MapObject) hit, point)) {
            return;
        }
        for (InputListener listener : new ArrayList<>(inputListeners)) {
            listener.onMapTap(this, point);
        }
    }

    public void longTap(ScreenPoint screenPoint) {
        Point point = window.screenToWorld(screenPoint);
        if (point == null) {
            return;
        }
        for (InputListener listener : new ArrayList<>(inputListeners)) {
            listener.onMapLongTap(this, point);
        }
    }

    /** The topmost shown cluster or map object under the screen point, or null. */
    public Object hitTest(ScreenPoint screenPoint) {
        float radius = TAP_RADIUS_DP * window.getView().getResources().getDisplayMetrics().density;
        Object best = null;
        MapObjectBinding bestBinding = null;
        for (MapObjectCollectionBinding layer : layers) {
            for (MapObjectBinding candidate : flatten(layer)) {
                if (!candidate.isShown() || !hits(candidate, screenPoint, radius)) {
                    continue;
                }
                if (bestBinding == null || isAbove(candidate, bestBinding)) {
                    bestBinding = candidate;
                    best = candidate;
                }
            }
            for (ClusterizedPlacemarkCollectionBinding clustered : clusterized(layer)) {
                for (ClusterBinding cluster : clustered.getClusters()) {
                    PlacemarkMapObjectBinding appearance = (PlacemarkMapObjectBinding) cluster.getAppearance();
                    if (appearance.isShown() && hits(appearance, screenPoint, radius)
                        && (bestBinding == null || isAbove(appearance, bestBinding))) {
                        bestBinding = appearance;
                        best = cluster;
                    }
                }
            }
        }
        return best;
    }

    /** Every object below the collection, collections included, in drawing order. */
    public static List<MapObjectBinding> flatten(BaseMapObjectCollectionBinding collection) {
        List<MapObjectBinding> all = new ArrayList<>();
        for (MapObjectBinding child : collection.getChildren()) {
            all.add(child);
            if (child instanceof BaseMapObjectCollectionBinding) {
                all.addAll(flatten((BaseMapObjectCollectionBinding) child));
            }
        }
        return all;
    }

    /** Every clusterized collection below the collection. */
    public static List<ClusterizedPlacemarkCollectionBinding> clusterized(BaseMapObjectCollectionBinding collection) {
        List<ClusterizedPlacemarkCollectionBinding> all = new ArrayList<>();
        for (MapObjectBinding child : flatten(collection)) {
            if (child instanceof ClusterizedPlacemarkCollectionBinding) {
                all.add((ClusterizedPlacemarkCollectionBinding) child);
            }
        }
        return all;
    }

    // ---- Internals ---------------------------------------------------------------------------

    private boolean hits(MapObjectBinding candidate, ScreenPoint screenPoint, float radius) {
        // A placemark is hit anywhere within the fixed tap radius of its point, whatever its
        // icon's size, unlike MapKit, which tests the drawn icon.
        if (candidate instanceof PlacemarkMapObjectBinding) {
            ScreenPoint at = window.worldToScreen(((PlacemarkMapObjectBinding) candidate).getGeometry());
            return Math.hypot(at.getX() - screenPoint.getX(), at.getY() - screenPoint.getY()) <= radius;
        }
        if (candidate instanceof CircleMapObjectBinding) {
            Circle circle = ((CircleMapObjectBinding) candidate).getGeometry();
            ScreenPoint at = window.worldToScreen(circle.getCenter());
            double radiusPixels = circle.getRadius() / window.metersPerPixel(circle.getCenter().getLatitude(), cameraPosition.getZoom());
            return Math.hypot(at.getX() - screenPoint.getX(), at.getY() - screenPoint.getY()) <= radiusPixels;
        }
        // Polygons are never hit in this stub, unlike MapKit, which also passes taps on polygons
        // to their tap listeners.
        return false;
    }

    private static boolean isAbove(MapObjectBinding candidate, MapObjectBinding other) {
        if (candidate.getZIndex() != other.getZIndex()) {
            return candidate.getZIndex() > other.getZIndex();
        }
        return true;
    }

    private Point worldOrTarget(ScreenPoint screenPoint) {
        Point point = window.screenToWorld(screenPoint);
        return point != null ? point : cameraPosition.getTarget();
    }

    private void applyCamera(CameraPosition position, CameraUpdateReason reason, boolean finished) {
        double latitude = Math.max(-85.0, Math.min(85.0, position.getTarget().getLatitude()));
        Point target = latitude == position.getTarget().getLatitude()
            ? position.getTarget()
            : new Point(latitude, position.getTarget().getLongitude());
        cameraPosition = new CameraPosition(target, clampZoom(position.getZoom()), position.getAzimuth(), position.getTilt());
        reclusterAll();
        notifyCamera(reason, finished);
        requestRender();
    }

    private void notifyCamera(CameraUpdateReason reason, boolean finished) {
        for (CameraListener listener : new ArrayList<>(cameraListeners)) {
            listener.onCameraPositionChanged(this, cameraPosition, reason, finished);
        }
    }

    private void cancelPendingMove() {
        if (pendingMoveEnd == null) {
            return;
        }
        handler.removeCallbacks(pendingMoveEnd);
        pendingMoveEnd = null;
        CameraCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onMoveFinished(false);
        }
    }

    private void reclusterAll() {
        for (MapObjectCollectionBinding layer : layers) {
            for (ClusterizedPlacemarkCollectionBinding clustered : clusterized(layer)) {
                clustered.recluster();
            }
        }
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
