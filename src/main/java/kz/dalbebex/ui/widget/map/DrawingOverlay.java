/*
 * Overlay holding a single DrawingOverlayItem that carries a polygon's geo points, with
 * DrawingRender set as its renderer. Whenever prepareDraw runs while the overlay is visible, every
 * geo point is projected to a screen point through the map controller, so the drawn polygon
 * follows panning and zooming. The returned list then holds just that item. When the overlay is
 * hidden, the stored overlay items are returned as they are.
 */
package kz.dalbebex.ui.widget.map;

import android.graphics.drawable.ColorDrawable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

/**
 * Base overlay for displaying list of GeoPoints
 */
class DrawingOverlay extends Overlay {

    private DrawingOverlayItem mDrawingOverlayItem;

    DrawingOverlay(MapController mapController, List<GeoPoint> drawingPoints) {
        super(mapController);
        DrawingRender drawingRender = new DrawingRender(mapController.getContext());
        setIRender(drawingRender);
        ColorDrawable dumpDrawable = new ColorDrawable();
        // DrawingRender ignores the item's own position and drawable and draws only from its
        // screen point list.
        mDrawingOverlayItem = new DrawingOverlayItem(new GeoPoint(0, 0), dumpDrawable);
        mDrawingOverlayItem.setGeoPoints(drawingPoints); // polygon points to draw
        addOverlayItem(mDrawingOverlayItem);
    }

    @Override
    public List<OverlayItem> prepareDraw() {
        List<OverlayItem> overlayItems;
        if (!isVisible()) {
            overlayItems = getOverlayItems();
        } else {
            overlayItems = new ArrayList<>();
            // Clearing first keeps screen point i matched to geo point i. Without it, each draw
            // would append another full set of points.
            mDrawingOverlayItem.clearScreenPoints();
            List<GeoPoint> geoPoints = mDrawingOverlayItem.getGeoPoints();
            for (GeoPoint geoPoint : geoPoints) {
                ScreenPoint screenPoint = getMapController().getScreenPoint(geoPoint);
                mDrawingOverlayItem.addScreenPoint(screenPoint);
            }
            overlayItems.add(mDrawingOverlayItem);
        }
        return overlayItems;
    }
}
