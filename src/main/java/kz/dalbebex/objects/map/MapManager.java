/*
 * Builds map search requests from the visible map area and draws the returned clusters on the map.
 * It also turns a finger-drawn shape into geographic points. It is a single eager instance that
 * holds two lists shared by all callers: the clusters currently shown, which getCluster searches
 * to match a tapped overlay item, and the touch points collected during a drawing gesture.
 * getSearchParams reads the map's corners and zoom to build a geohash bounding box and grouping
 * parameters, and it adds the drawn shape as an area string when there is one. onDrawingMap needs
 * the usual down, move, up order of touch events: down resets the points, move records them, and
 * up simplifies them, converts them to geo points, zooms to them and notifies the listener.
 */
package kz.dalbebex.objects.map;

import android.location.Location;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalbebex.ui.widget.map.DrawingListener;
import kz.dalbebex.ui.widget.map.DalbebexMapView;
import kz.dalbebex.ui.widget.map.MarkerOverlay;
import kz.dalbebex.utils.Util;
import kz.dalbebex.utils.map.GeoHashUtils;
import kz.dalbebex.utils.map.PointExtractor;
import kz.dalbebex.utils.map.Simplify;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

public class MapManager {
    /**
     * These corners stand in for the visible area in getSearchParams while the map view has not
     * been measured yet. Latitude falls from top-left to bottom-right, and longitude grows.
     */
    private static final GeoPoint DEFAULT_TOP_LEFT = new GeoPoint(43.29762745412212, 76.84490215819638);
    private static final GeoPoint DEFAULT_BOTTOM_RIGHT = new GeoPoint(43.16784395517814, 76.96849834966022);

    private static final String GROUP_BY_PRECISION = "groupBy[precision]";
    private static final String GROUP_BY_SIZE = "groupBy[size]";
    private static final String GROUP_BY_FIELD = "groupBy[field]";
    private static final String GROUP_BY_MAP_LOCATION = "map.location";
    private static final String GROUP_BY_GEO_HASH_GRID = "groupBy[geoHashGrid]";
    private static final String PRICE_CURRENCY = "query[data][price.currency]";
    private static final String TOP_LEFT = "query[data][map.location][geo_bounding_box][top_left]";
    private static final String BOTTOM_RIGHT = "query[data][map.location][geo_bounding_box][bottom_right]";
    private static final String STORAGE_ID = "storageId";
    public static final String GEO_HAS_CELL = "query[data][map.location][geohash_cell]";
    private static final String AREAS = "query[data][map.location][areas]";
    private static final String DELIMITER = ",";
    private static final String AREAS_PREFIX = "p";

    /**
     * Sent both as the result "limit" and as the groupBy size, so one value caps plain results and
     * groups alike.
     */
    private static final int MAX_ADVERT_SIZE = 32;

    /**
     * Measured in screen-point units, because simplification runs on raw touch coordinates before
     * they are converted to geo points.
     */
    private static final double TOLERANCE = 10.0;

    /**
     * Compared against the rounded current zoom in isMaxZoom.
     */
    private static final float MAP_MAX_ZOOM = 17f;
    /**
     * Number of decimal places passed to Util.round for each coordinate in the areas string.
     */
    private static final int GEO_POINT_FLOOR = 6;
    private static MapManager sInstance = new MapManager();
    /**
     * Lets the generic Simplify routine read x and y from ScreenPoint objects.
     */
    private static PointExtractor<ScreenPoint> sScreenPointExtractor = new PointExtractor<ScreenPoint>() {
        @Override
        public double getX(ScreenPoint point) {
            return point.getX();
        }

        @Override
        public double getY(ScreenPoint point) {
            return point.getY();
        }
    };

    /**
     * Clusters currently added to the marker overlay. It is replaced by setClusters and searched
     * by getCluster.
     */
    private List<Cluster> mClusters = new ArrayList<>();
    /**
     * Touch positions recorded since the last ACTION_DOWN. onDrawingMap fills and reads it, so
     * only one drawing gesture can be in progress at a time.
     */
    private List<ScreenPoint> mDrawingPoints = new ArrayList<>();

    public static MapManager getInstance() {
        return sInstance;
    }

    @NonNull
    public static GeoPoint asGeoPoint(@NonNull Location location) {
        return new GeoPoint(location.getLatitude(), location.getLongitude());
    }

    @NonNull
    public static GeoPoint asGeoPoint(double lat, double lon) {
        return new GeoPoint(lat, lon);
    }

    private MapManager() {
    }

    /**
     * Sets the geopoint on the map
     *
     * @param geoPoint Geopoint
     */
    public void setPosition(@NonNull MapView mapView, @Nullable GeoPoint geoPoint) {
        setPosition(mapView, geoPoint, false);
    }

    /**
     * Sets the geopoint on the map
     *
     * @param geoPoint Geopoint
     * @param animate  should animate
     */
    public void setPosition(@NonNull MapView mapView, @Nullable GeoPoint geoPoint, boolean animate) {
        // Keeps the current zoom, so only the centre moves.
        setPosition(mapView, geoPoint, animate, mapView.getMapController().getZoomCurrent());
    }

    public void setPosition(@NonNull MapView mapView, @Nullable GeoPoint geoPoint, boolean animate, float zoom) {
        // A null point leaves the map unchanged, with no error.
        if (geoPoint != null) {
            MapController mapController = mapView.getMapController();
            if (animate) {
                mapController.setPositionAnimationTo(geoPoint, zoom);
            } else {
                mapController.setPositionNoAnimationTo(geoPoint, zoom);
            }
        }
    }

    public boolean isMaxZoom(@NonNull MapView mapView) {
        float zoomCurrent = mapView.getMapController().getZoomCurrent();
        // The zoom is rounded first, so 16.5 rounds to 17 and already counts as the maximum, while
        // 16.4 does not.
        return Math.round(zoomCurrent) >= MAP_MAX_ZOOM;
    }

    public void zoomIn(@NonNull DalbebexMapView mapView, @NonNull GeoPoint geoPoint) {
        MapController mapController = mapView.getMapController();
        // The geo point is converted to screen coordinates so that the map zooms around where that
        // point appears on screen.
        ScreenPoint screenPoint = mapController.getScreenPoint(geoPoint);
        mapController.zoomIn(screenPoint.getX(), screenPoint.getY());
    }

    /**
     * Отправляем точки из нарисованного в т.ч.
     */
    public Map<String, Object> getSearchParams(@NonNull MapView mapView,
                                               @Nullable List<GeoPoint> geoPoints) {
        // The geohash precision follows the current zoom, and the same precision is used for both
        // corners of the bounding box and for the groupBy precision.
        Map<String, Object> requestParams = new HashMap<>();
        MapController mapController = mapView.getMapController();
        float zoom = mapController.getZoomCurrent();
        int geoHashPrecision = getPrecision(zoom);
        String topLeftHash;
        String bottomRightHash;
        // Width and height of zero mean the map has not been laid out yet. Converting screen
        // corners at that point would give no useful area, so the default corners are used.
        if (mapController.getWidth() == 0 && mapController.getHeight() == 0) { // карта ещё не измерена
            topLeftHash = asGeoHash(DEFAULT_TOP_LEFT, geoHashPrecision);
            bottomRightHash = asGeoHash(DEFAULT_BOTTOM_RIGHT, geoHashPrecision);
        } else {
            // Screen (0,0) is the top-left corner of the view, and (width,height) is the
            // bottom-right, which gives the two bounding box corners.
            ScreenPoint screenPoint = new ScreenPoint(0.f, 0.f);
            GeoPoint topLeft = mapController.getGeoPoint(screenPoint);
            topLeftHash = asGeoHash(topLeft, geoHashPrecision);
            screenPoint = new ScreenPoint(mapController.getWidth(), mapController.getHeight());
            GeoPoint bottomRight = mapController.getGeoPoint(screenPoint);
            bottomRightHash = asGeoHash(bottomRight, geoHashPrecision);
        }

        requestParams.put(TOP_LEFT, topLeftHash);
        requestParams.put(BOTTOM_RIGHT, bottomRightHash);
        // These are fixed values sent with every request, whatever the map state.
        requestParams.put(PRICE_CURRENCY, "2");
        requestParams.put(STORAGE_ID, "live");
        requestParams.put("limit", MAX_ADVERT_SIZE);

        // агрегирующие
        requestParams.put(GROUP_BY_GEO_HASH_GRID, 1);
        // Asks the server to group results by the map.location field on a geohash grid, so results
        // come back as clusters.
        requestParams.put(GROUP_BY_FIELD, GROUP_BY_MAP_LOCATION);
        requestParams.put(GROUP_BY_SIZE, MAX_ADVERT_SIZE);
        requestParams.put(GROUP_BY_PRECISION, geoHashPrecision);

        // A null or empty list adds no area filter, and the search covers only the bounding box.
        if (geoPoints != null && !geoPoints.isEmpty()) { // добавляем к запросу нарисованную фигуру
            requestParams.put(AREAS, getAreas(geoPoints));
        }
        return requestParams;
    }

    private String getAreas(@NonNull List<GeoPoint> geoPoints) {
        // Output is "p" followed by flat comma-separated pairs, e.g. two points give "p" + lat1 +
        // "," + lon1 + "," + lat2 + "," + lon2, each passed through Util.round with six places.
        StringBuilder areas = new StringBuilder(AREAS_PREFIX);
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            if (i > 0) { // после первого добавляем разделитель
                areas.append(DELIMITER);
            }
            areas.append(Util.round(geoPoint.getLat(), GEO_POINT_FLOOR))
                    .append(DELIMITER)
                    .append(Util.round(geoPoint.getLon(), GEO_POINT_FLOOR));
        }
        return areas.toString();
    }

    public int getPrecision(float zoom) {
        // The thresholds are checked from the highest down, so the first match wins. For example,
        // zoom 13.5 gives 6, zoom 6.9 gives 3, and anything below 6 keeps the default of 2.
        int geoHashPrecision = 2;
        if (zoom >= 17f) {
            geoHashPrecision = 8;
        } else if (zoom >= 14f) {
            geoHashPrecision = 7;
        } else if (zoom >= 12f) {
            geoHashPrecision = 6;
        } else if (zoom >= 10f) {
            geoHashPrecision = 5;
        } else if (zoom >= 7f) {
            geoHashPrecision = 4;
        } else if (zoom >= 6f) {
            geoHashPrecision = 3;
        }
        return geoHashPrecision;
    }

    /**
     * Добавлет на карту кластеры.
     *
     * @param mapView  MapView
     * @param clusters Список кластеров
     */
    public void setClusters(@NonNull DalbebexMapView mapView,
                            @NonNull List<Cluster> clusters) {
        // Both the stored list and the overlay markers are cleared first. Without this, markers
        // from the previous result would stay and getCluster could match stale clusters.
        mClusters.clear();
        MarkerOverlay markerOverlayManager = mapView.getMarkerOverlay();
        markerOverlayManager.clearMarkers();
        addClusters(mapView, clusters);
    }

    private void addClusters(@NonNull DalbebexMapView mapView,
                             @NonNull List<Cluster> clusters) {
        mClusters.addAll(clusters);
        // The loop walks the whole stored list. Each cluster is added once only because
        // setClusters has just emptied it.
        for (Cluster cluster : mClusters) {
            addCluster(mapView, cluster);
        }
    }

    private void addCluster(@NonNull DalbebexMapView mapView, @NonNull Cluster cluster) {
        MarkerOverlay overlayManager = mapView.getMarkerOverlay();
        overlayManager.addMarker(cluster);
    }

    @Nullable
    public Cluster getCluster(@NonNull OverlayItem overlayItem) {
        // The tapped item is matched to a cluster by its coordinates.
        GeoPoint geoPoint = overlayItem.getGeoPoint();
        for (Cluster cluster : mClusters) {
            // Coordinates are compared with exact double equality, so only an item whose point
            // carries the very same lat and lon as a stored cluster matches. A nearby point
            // returns null.
            if (cluster.getLat() == geoPoint.getLat()
                    && cluster.getLon() == geoPoint.getLon()) {
                return cluster;
            }
        }
        return null;
    }

    public float getZoomLevel(@NonNull DalbebexMapView mapView) {
        return mapView.getMapController().getZoomCurrent();
    }

    @NonNull
    private String asGeoHash(@NonNull GeoPoint geoPoint, int geoHashPrecision) {
        return GeoHashUtils.encode(geoPoint.getLat(), geoPoint.getLon(), geoHashPrecision);
    }

    public void onDrawingMap(@NonNull DalbebexMapView mapView, @NonNull MotionEvent event,
                             @NonNull DrawingListener listener) {
        // Only down, move and up are handled. Other actions, such as cancel, leave the collected
        // points untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position itself is not recorded. The shape starts at the first move
                // event.
                mDrawingPoints.clear();
                break;
            case MotionEvent.ACTION_MOVE: // нажатие и перемещение
                ScreenPoint screenPoint = new ScreenPoint(event.getX(), event.getY());
                mDrawingPoints.add(screenPoint);
                break;
            case MotionEvent.ACTION_UP:
                // Simplifying before conversion keeps the converted list short, and the points are
                // converted with the map's projection at the moment the finger lifts.
                List<ScreenPoint> simplifiedPoints = simplifyPoints(mDrawingPoints);
                List<GeoPoint> geoPoints = getGeoPoints(mapView, simplifiedPoints);
                mapView.setDrawingPoints(geoPoints);
                // Zooming needs at least one point to compute a bounding box, so a tap with no
                // moves skips it.
                if (!geoPoints.isEmpty()) {
                    zoomToGeoPointCenter(mapView, geoPoints);
                }
                // The listener is called even when the list is empty, so it can tell that no shape
                // was drawn.
                listener.onDrawComplete(geoPoints);
                break;
            default:
                break;
        }
    }

    @NonNull
    private List<GeoPoint> getGeoPoints(@NonNull MapView mapView, @NonNull List<ScreenPoint> simplifiedPoints) {
        // Each screen point is converted to a geo point in order, so the resulting list keeps the
        // drawing order.
        MapController mapController = mapView.getMapController();
        List<GeoPoint> geoPoints = new ArrayList<>(simplifiedPoints.size());
        for (int i = 0; i < simplifiedPoints.size(); i++) {
            ScreenPoint screenPoint = simplifiedPoints.get(i);
            GeoPoint geoPoint = mapController.getGeoPoint(screenPoint);
            geoPoints.add(geoPoint);
        }
        return geoPoints;
    }

    @NonNull
    private List<ScreenPoint> simplifyPoints(List<ScreenPoint> screenPoints) {
        // The empty array only supplies the element type. The false flag is passed straight to
        // Simplify.simplify.
        Simplify<ScreenPoint> simplify = new Simplify<ScreenPoint>(new ScreenPoint[0], sScreenPointExtractor);
        ScreenPoint[] screenPointArray = screenPoints.toArray(new ScreenPoint[0]);
        ScreenPoint[] simplified = simplify.simplify(screenPointArray, TOLERANCE, false);
        // Arrays.asList gives a fixed-size list backed by the array, so callers must not add or
        // remove points.
        return Arrays.asList(simplified);
    }

    @NonNull
    public GeoPoint getCurrentLocation(@NonNull MapView mapView) {
        return mapView.getMapController().getMapCenter();
    }

    @NonNull
    public List<Cluster> getClusters() {
        // Returns the stored list itself, not a copy, so changes made by callers affect what
        // getCluster searches.
        return mClusters;
    }

    public void zoomToGeoPointCenter(@NonNull MapView mapView, @NonNull List<GeoPoint> geoPoints) {
        // The starting values are the extremes, so the first point sets every bound. For example,
        // points (43.2, 76.8) and (43.3, 77.0) give spans 0.1 and 0.2 and the centre (43.25,
        // 76.9).
        double maxLat = -Double.MAX_VALUE;
        double maxLon = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE;
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            double lat = geoPoint.getLat();
            double lon = geoPoint.getLon();
            maxLat = Math.max(lat, maxLat);
            minLat = Math.min(lat, minLat);
            maxLon = Math.max(lon, maxLon);
            minLon = Math.min(lon, minLon);
        }
        MapController mapController = mapView.getMapController();
        // The zoom is set from the span first, then the map animates to the centre of the box, so
        // the whole shape fits in view.
        mapController.setZoomToSpan(maxLat - minLat, maxLon - minLon);
        GeoPoint centralGeoPoint = new GeoPoint((maxLat + minLat) / 2,
                (maxLon + minLon) / 2);
        mapController.setPositionAnimationTo(centralGeoPoint);
    }
}
