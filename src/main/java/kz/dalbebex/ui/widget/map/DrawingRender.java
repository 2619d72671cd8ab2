/*
 * Draws a DrawingOverlayItem as a closed polygon. Its screen points are joined in order into one
 * Path, which is painted twice with a single shared Paint: first filled with the fill color, then
 * outlined in the stroke color, so the outline lies over the fill's edge. Both colors are read
 * from resources once, in the constructor. Any other kind of item makes draw throw
 * IllegalStateException.
 */
package kz.dalbebex.ui.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.util.List;

import kz.dalbebex.R;

import ru.yandex.yandexmapkit.overlay.IRender;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;

class DrawingRender implements IRender {

    //paint objects that do the drawing
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    //paint colors
    @ColorInt
    private int mStrokeColor;
    @ColorInt
    private int mFillColor;

    DrawingRender(@NonNull Context context) {
        //initialize paints with corresponding colors
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mStrokeColor = context.getResources().getColor(R.color.view_dalbebex_map_stroke);
        mFillColor = context.getResources().getColor(R.color.view_dalbebex_map_polygon_fill);
    }

    //draw OverlayItem on Canvas
    @Override
    public void draw(Canvas canvas, OverlayItem item) {
        // Only this item type carries screen points, so any other type fails immediately.
        if (!(item instanceof DrawingOverlayItem)) {
            throw new IllegalStateException("You can add only " + DrawingOverlayItem.class.getSimpleName());
        }

        DrawingOverlayItem drawingOverlayItem = (DrawingOverlayItem) item;
        Path path = getPath(drawingOverlayItem.getScreenPoints());

        canvas.save();
        // The fill is painted before the stroke so the outline is not covered.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mFillColor);
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mStrokeColor);
        canvas.drawPath(path, mPaint);
        canvas.restore();
    }

    /**
     * Creates Path from given ScreenPoints
     */
    @NonNull
    private Path getPath(@NonNull List<ScreenPoint> screenPoints) {
        Path path = new Path();
        for (int i = 0; i < screenPoints.size(); i++) {
            ScreenPoint screenPoint = screenPoints.get(i);
            // The first point starts the outline and each later point adds a straight segment;
            // close() then joins the last point back to the first. For example, A, B, C draws
            // A→B→C→A. An empty list leaves the path empty, so nothing is painted.
            if (i == 0) {
                path.moveTo(screenPoint.getX(), screenPoint.getY());
            } else {
                path.lineTo(screenPoint.getX(), screenPoint.getY());
            }
        }
        path.close();
        return path;
    }
}
