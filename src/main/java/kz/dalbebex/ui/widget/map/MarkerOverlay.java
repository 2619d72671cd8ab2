/*
 * Shows each Cluster as a marker bitmap built on the fly. A single item becomes a rectangle
 * labeled with a formatted price; a group becomes a circle labeled with the cluster text. Both get
 * a white border. A tap notifies the listener, redraws the previously active marker in normal
 * colors, then makes a marker whose bounds contain the tap active, redraws it and reports it.
 * Single items marked viewed through Helper under "cluster_viewed" get their own colors, and that
 * mark is set on each redraw in setMarkerDrawable. One Canvas, Rect and set of Paints are reused
 * for every bitmap, so markers must be built one at a time.
 */
package kz.dalbebex.ui.widget.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import kz.dalbebex.R;
import kz.dalbebex.includes.Helper;
import kz.dalbebex.objects.map.Cluster;
import kz.dalbebex.objects.map.MapManager;
import kz.dalbebex.utils.Util;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

public class MarkerOverlay extends Overlay {

    /**
     * Pixel padding added around the measured text when sizing a marker bitmap.
     */
    private static final int BITMAP_OFFSET_NORMAL = 32;
    private static final int BITMAP_OFFSET_SMALL = 24;
    /**
     * The stroke is centered on the shape's edge, so half of it, 2 px, lies inside the outline.
     */
    private static final int STROKE_WIDTH = 4;

    @NonNull
    private Paint mTextPaint;
    private int mTextIsViewedColor;

    private int mPointerColor;
    private int mPointerColorIsActive;
    private int mPointerIsViewedColor;

    @NonNull
    private Paint mBackgroundPaint;
    @NonNull
    private Paint mStrokePaint;

    @NonNull
    private Rect mTextBounds = new Rect();

    /**
     * Re-targeted to each new marker bitmap through setBitmap.
     */
    @NonNull
    private Canvas mCanvas = new Canvas();

    @Nullable
    private OverlayListener mOverlayListener;
    /**
     * The marker currently drawn active. A tap that misses redraws it in normal colors but does
     * not clear this field.
     */
    @Nullable
    private OverlayItem mActivityOverlayItem;

    MarkerOverlay(MapController mapController) {
        super(mapController);

        Resources resources = mapController.getContext().getResources();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(getTextSize(mapController, resources));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextIsViewedColor = resources.getColor(R.color.view_dalbebex_map_text_already_seen);

        mPointerColor = resources.getColor(R.color.view_dalbebex_map_pointer_background);
        mPointerColorIsActive = resources.getColor(R.color.view_dalbebex_map_pointer_background_active);
        mPointerIsViewedColor = resources.getColor(R.color.view_dalbebex_map_pointer_background_already_seen);

        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(STROKE_WIDTH);
        mStrokePaint.setColor(Color.WHITE);
    }

    @Override
    public boolean onSingleTapUp(float x, float y) {
        if (mOverlayListener != null) {
            // This fires on every tap, before the hit test.
            mOverlayListener.onSingleTapMap();
        }

        setMarkerDrawable(mActivityOverlayItem, false);

        List<OverlayItem> overlayItems = getOverlayItems();

        // With a listener set, the loop stops at the first hit. Without one, every hit is redrawn
        // active and the last hit is the one kept.
        for (OverlayItem overlayItem : overlayItems) {
            if (overlayItem.getScreenPoint() != null &&
                    overlayItem.getRectBounds().contains((int) x, (int) y)) {
                mActivityOverlayItem = overlayItem;
                setMarkerDrawable(mActivityOverlayItem, true);
                if (mOverlayListener != null) {
                    mOverlayListener.onClusterClick(overlayItem);
                    break;
                }
            }
        }

        // The base class still receives the tap, and its result is returned.
        return super.onSingleTapUp(x, y);
    }

    private void setMarkerDrawable(@Nullable OverlayItem overlayItem, boolean isActive) {
        if (overlayItem != null) {
            Cluster cluster = MapManager.getInstance().getCluster(overlayItem);
            // Items that MapManager has no Cluster for are left untouched.
            if (cluster != null) {
                Drawable drawable = getMarkerDrawable(cluster, isActive);
                overlayItem.setDrawable(drawable);
                // This is recorded after the drawable is built, so a first activation still uses
                // the active colors. Deactivating then draws the viewed colors, because the item
                // was already marked.
                Helper.setViewed("cluster_viewed", cluster.getValue());
            }
        }
    }

    void setOverlayListener(@Nullable OverlayListener overlayListener) {
        mOverlayListener = overlayListener;
    }

    @Override
    public void removeOverlayItem(OverlayItem overlayItem) {
        super.removeOverlayItem(overlayItem);
    }

    public void clearMarkers() {
        clearOverlayItems();
        d.clear();
    }

    /**
     * New markers always start inactive.
     */
    public void addMarker(@NonNull Cluster cluster) {
        addMarker(cluster, false);
    }

    private void addMarker(@NonNull Cluster cluster, boolean active) {
        GeoPoint geoPoint = new GeoPoint(cluster.getLat(), cluster.getLon());
        Drawable drawable = getMarkerDrawable(cluster, active);
        OverlayItem overlayItem = new OverlayItem(geoPoint, drawable);
        addOverlayItem(overlayItem);
    }

    private Drawable getMarkerDrawable(@NonNull Cluster cluster, boolean isActive) {
        Context context = getMapController().getContext();
        String text = getClusterTextFormatted(cluster, context);
        Bitmap marker = createPointerBitmap(cluster, text);
        mCanvas.setBitmap(marker);

        // The baseline y lifts the text into vertical center. For example, with ascent -12 and
        // descent 3, 3 + (-12 × 2/3) = -5, so y = height/2 + 5. The arithmetic is in float because
        // ascent() returns a float.
        int x = mCanvas.getWidth() / 2;
        int y = (int) (mCanvas.getHeight() / 2 -
                (mTextPaint.descent()
                        + mTextPaint.ascent() * 2 / 3));

        // The viewed colors apply only to single items; groups always use the normal pointer color
        // with white text.
        if (cluster.isSingleItem() && Helper.isViewed("cluster_viewed", cluster.getValue())) {
            mTextPaint.setColor(mTextIsViewedColor);
            mBackgroundPaint.setColor(mPointerIsViewedColor);
        } else {
            mBackgroundPaint.setColor(mPointerColor);
            mTextPaint.setColor(Color.WHITE);
        }

        // Being active overrides both the background and the text color, whether or not the item
        // was viewed.
        if (isActive) {
            mBackgroundPaint.setColor(mPointerColorIsActive);
            mTextPaint.setColor(Color.WHITE);
        }

        if (cluster.isSingleItem()) {
            // The rectangle fills the whole bitmap, so only the inner 2 px of the 4 px border is
            // visible.
            mCanvas.drawRect(
                    0,
                    0,
                    mCanvas.getWidth(),
                    mCanvas.getHeight(),
                    mBackgroundPaint);
            mCanvas.drawRect(
                    0,
                    0,
                    mCanvas.getWidth(),
                    mCanvas.getHeight(),
                    mStrokePaint);
        } else {
            int centerY = mCanvas.getHeight() / 2;
            // A radius of width/2 − 2 puts the stroke's outer edge exactly at the bitmap edge, so
            // the full border shows.
            mCanvas.drawCircle(x, centerY, mCanvas.getWidth() / 2 - STROKE_WIDTH / 2, mBackgroundPaint);
            mCanvas.drawCircle(x, centerY, mCanvas.getWidth() / 2 - STROKE_WIDTH / 2, mStrokePaint);
        }

        mCanvas.drawText(text, x, y, mTextPaint);
        mCanvas.save();

        return new BitmapDrawable(context.getResources(), marker);
    }

    private Bitmap createPointerBitmap(@NonNull Cluster cluster, String text) {
        // Bounds give the tight glyph height for single items, and measureText gives the advance
        // width used for both shapes.
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        float textWidth = mTextPaint.measureText(text);
        Bitmap bitmap;
        // For example, text 60 px wide and 10 px tall gives an 84×42 rectangle for a single item.
        // Text 40 px wide gives a 72×72 square for a group circle.
        if (cluster.isSingleItem()) {
            int height = Math.abs(mTextBounds.top - mTextBounds.bottom);
            bitmap = Bitmap.createBitmap(
                    (int) textWidth + BITMAP_OFFSET_SMALL,
                    height + BITMAP_OFFSET_NORMAL,
                    Bitmap.Config.ARGB_8888
            );
        } else {
            bitmap = Bitmap.createBitmap(
                    (int) textWidth + BITMAP_OFFSET_NORMAL,
                    (int) textWidth + BITMAP_OFFSET_NORMAL,
                    Bitmap.Config.ARGB_8888
            );
        }
        return bitmap;
    }

    @NonNull
    private String getClusterTextFormatted(@NonNull Cluster cluster, Context context) {
        String text = cluster.getText();
        // For single items, PRICE_FORMATS.floorEntry picks the largest threshold that is at or
        // below the price. Its value is a string resource, formatted with the price text. If no
        // threshold is at or below the price, the cluster's own text is kept.
        if (cluster.isSingleItem()) {
            String price = Util.getFormattedPrice(cluster.getPrice());
            Map.Entry<Long, Integer> entry = Util.PRICE_FORMATS.floorEntry(cluster.getPrice());
            if (entry != null) {
                int priceRes = entry.getValue();
                text = context.getString(priceRes, price);
            }
        }
        return text;
    }

    private float getTextSize(MapController mapController, Resources resources) {
        return resources.getDimension(R.dimen.text_size_11);
    }
}
