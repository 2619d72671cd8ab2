/*
 * Map view that always owns one marker overlay, created in both constructors, and at most one
 * polygon drawing overlay, which is replaced on every setDrawingPoints call. The XML constructor
 * also centers the map on a latitude and longitude read from attributes, falling back to a fixed
 * Almaty point. getApiKey turns a key of the form "@" plus a number into the string resource with
 * that id. The drawing overlay gets priority 2 and the marker overlay gets priority 20.
 */
package kz.dalbebex.ui.widget.map;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import java.util.List;

import kz.dalbebex.R;

import ru.yandex.yandexmapkit.MapView;
import ru.yandex.yandexmapkit.OverlayManager;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class DalbebexMapView extends MapView {

    protected static final byte DRAWING_OVERLAY_PRIORITY = 2;
    protected static final byte MARKER_OVERLAY_PRIORITY = 20;

    private static final String RESOURCE_PREFIX = "@";
    /**
     * Used when both attributes read as 0, so an explicit 0,0 position also ends up here.
     */
    private static final GeoPoint GEO_POINT_ALMATY = new GeoPoint(43.2329, 76.8959);

    private MarkerOverlay mMarkerOverlay; // base overlay for marker cluster drawing

    /**
     * Null until setDrawingPoints first runs.
     */
    @Nullable
    private DrawingOverlay mDrawingOverlay;

    /**
     * Creates MapView and sets for it correspond MapController
     */
    public DalbebexMapView(Context context, String apiKey) {
        // Unlike the XML constructor, this one sets no initial position.
        super(context, apiKey);

        mMarkerOverlay = new MarkerOverlay(getMapController());
        mMarkerOverlay.setPriority(MARKER_OVERLAY_PRIORITY);
        getMapController().getOverlayManager().addOverlay(mMarkerOverlay);
    }

    public DalbebexMapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        GeoPoint geoPoint = getInitialPosition(context, attrs);
        // The map is positioned before the marker overlay is added.
        getMapController().setPositionNoAnimationTo(geoPoint);

        mMarkerOverlay = new MarkerOverlay(getMapController());
        mMarkerOverlay.setPriority(MARKER_OVERLAY_PRIORITY);

        OverlayManager overlayManager = getMapController().getOverlayManager();
        overlayManager.addOverlay(mMarkerOverlay);
    }

    @NonNull
    private GeoPoint getInitialPosition(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DalbebexMapView);
        // Attributes are read by index 0 and 1, so they rely on the order of
        // R.styleable.DalbebexMapView; missing values default to 0.
        double latitude = ta.getFloat(0, (float) 0);
        double longitude = ta.getFloat(1, (float) 0);
        ta.recycle();
        // Only both values being zero counts as unset: latitude 0 with longitude 76.9 still builds
        // a GeoPoint.
        return latitude == 0 && longitude == 0
                ? GEO_POINT_ALMATY
                : new GeoPoint(latitude, longitude);
    }

    @Override
    public String getApiKey() {
        String apiKey = super.getApiKey();

        // For example "@123" is parsed to 123 and resolved through getString(123). A non-numeric
        // remainder makes Integer.parseInt throw NumberFormatException. An id of 0 or below
        // returns the raw "@..." text unchanged.
        if (apiKey != null && apiKey.startsWith(RESOURCE_PREFIX)) {
            String strResName = apiKey.substring(RESOURCE_PREFIX.length());
            int apiKeyResourceId = Integer.parseInt(strResName);
            if (apiKeyResourceId > 0) {
                apiKey = getContext().getResources().getString(apiKeyResourceId);
            }
        }

        return apiKey;
    }

    public void setOverlayListener(@Nullable OverlayListener overlayListener) {
        // Null detaches the listener, because the marker overlay checks for null before each
        // callback.
        mMarkerOverlay.setOverlayListener(overlayListener);
    }

    @NonNull
    public MarkerOverlay getMarkerOverlay() {
        return mMarkerOverlay;
    }

    /**
     * Clear overlay that draws Polygon graphics according to user drawing
     */
    public void clearDrawingPoints() {
        // The field still points at the removed overlay afterwards, so calling this again removes
        // the same overlay again.
        if (mDrawingOverlay != null) {
            getMapController().getOverlayManager().removeOverlay(mDrawingOverlay);
        }
    }

    public void setDrawingPoints(@NonNull List<GeoPoint> drawingPoints) {
        OverlayManager overlayManager = getMapController().getOverlayManager();
        // Removing the previous overlay first keeps only one polygon on the map. The list itself
        // is handed on to the item, not copied.
        clearDrawingPoints();
        mDrawingOverlay = new DrawingOverlay(getMapController(), drawingPoints);
        mDrawingOverlay.setPriority(DRAWING_OVERLAY_PRIORITY);
        overlayManager.addOverlay(mDrawingOverlay);
    }
}
