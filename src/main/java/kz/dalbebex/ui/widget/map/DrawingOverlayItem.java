/*
 * Overlay item carrying two lists: the polygon's geo points, set by reference, and their screen
 * positions. DrawingOverlay clears the screen positions and refills them from the geo points
 * before each draw, and DrawingRender reads them to build a path. Both getters return the live
 * lists.
 */
package kz.dalbebex.ui.widget.map;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Custom OverlayItem that holds GeoPoints LatLng and corresponding ScreenPoints
 */
class DrawingOverlayItem extends OverlayItem {

    private List<GeoPoint> mGeoPoints = new ArrayList<>();
    /**
     * Filled in geo point order, so after a refill its index i matches geo point i.
     */
    private List<ScreenPoint> mScreenPoint = new ArrayList<>();

    DrawingOverlayItem(GeoPoint geoPoint, Drawable drawable) {
        super(geoPoint, drawable);
    }

    void setGeoPoints(@NonNull List<GeoPoint> geoPoints) {
        // Keeps the caller's list itself, so later changes to that list appear on the next
        // projection.
        mGeoPoints = geoPoints;
    }

    void addScreenPoint(@NonNull ScreenPoint screenPoint) {
        mScreenPoint.add(screenPoint);
    }

    @NonNull
    List<GeoPoint> getGeoPoints() {
        return mGeoPoints;
    }

    @NonNull
    List<ScreenPoint> getScreenPoints() {
        return mScreenPoint;
    }

    void clearScreenPoints() {
        mScreenPoint.clear();
    }
}
