// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.yandex.mapkit.ScreenPoint;
import com.yandex.mapkit.geometry.Circle;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.map.internal.CircleMapObjectBinding;
import com.yandex.mapkit.map.internal.ClusterBinding;
import com.yandex.mapkit.map.internal.ClusterizedPlacemarkCollectionBinding;
import com.yandex.mapkit.map.internal.MapObjectBinding;
import com.yandex.mapkit.map.internal.MapObjectCollectionBinding;
import com.yandex.mapkit.map.internal.PlacemarkMapObjectBinding;
import com.yandex.mapkit.map.internal.PolygonMapObjectBinding;
import com.yandex.runtime.image.ImageProvider;

import java.util.List;

/**
 * A map view that draws no tiles: a plain background with the map objects the app adds
 * (polygons, circles, placemarks, clusters). Taps, long taps, drags of draggable placemarks and
 * panning reach the map's listeners as they would on the real map.
 */
public class MapView extends FrameLayout {

    private final MapWindow mapWindow = new MapWindow(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private PlacemarkMapObjectBinding dragged;
    private boolean scrolled;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        gestures = new GestureDetector(context, new Gestures());
    }

    public Map getMap() {
        return mapWindow.getMap();
    }

    public MapWindow getMapWindow() {
        return mapWindow;
    }

    /** The stand-in renders on demand, so starting and stopping only redraws. */
    public void onStart() {
        invalidate();
    }

    /**
     * Does nothing here, while the real view's onStop pauses the map's rendering.
     */
    public void onStop() {
    }

    public Point screenToWorld(ScreenPoint screenPoint) {
        return mapWindow.screenToWorld(screenPoint);
    }

    public ScreenPoint worldToScreen(Point worldPoint) {
        return mapWindow.worldToScreen(worldPoint);
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            post(() -> getMap().onLaidOut());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scrolled = false;
        }
        boolean handled = gestures.onTouchEvent(event);
        if (dragged != null && action == MotionEvent.ACTION_MOVE) {
            Point point = screenToWorld(new ScreenPoint(event.getX(), event.getY()));
            if (point != null) {
                dragged.setGeometry(point);
                if (dragged.getDragListener() != null) {
                    dragged.getDragListener().onMapObjectDrag(dragged, point);
                }
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragged != null) {
                PlacemarkMapObjectBinding ended = dragged;
                dragged = null;
                if (ended.getDragListener() != null) {
                    ended.getDragListener().onMapObjectDragEnd(ended);
                }
            } else if (scrolled) {
                getMap().moveByGesture(getMap().getCameraPosition(), true);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Map map = getMap();
        canvas.drawColor(map.isNightModeEnabled() ? Color.rgb(40, 44, 52) : Color.rgb(236, 233, 225));
        for (MapObjectCollectionBinding layer : map.getLayers()) {
            for (MapObjectBinding object : Map.flatten(layer)) {
                if (object.isShown()) {
                    draw(canvas, object);
                }
            }
            for (ClusterizedPlacemarkCollectionBinding clustered : Map.clusterized(layer)) {
                for (ClusterBinding cluster : clustered.getClusters()) {
                    draw(canvas, (MapObjectBinding) cluster.getAppearance());
                }
            }
        }
    }

    private void draw(Canvas canvas, MapObjectBinding object) {
        if (object instanceof PolygonMapObjectBinding) {
            PolygonMapObjectBinding polygon = (PolygonMapObjectBinding) object;
            Path path = new Path();
            // Only the outer ring is traced, so holes given by inner rings are filled over here,
            // while the real map leaves them open.
            List<Point> points = polygon.getGeometry().getOuterRing().getPoints();
            for (int i = 0; i < points.size(); i++) {
                ScreenPoint at = worldToScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(at.getX(), at.getY());
                } else {
                    path.lineTo(at.getX(), at.getY());
                }
            }
            path.close();
            fillAndStroke(canvas, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
        } else if (object instanceof CircleMapObjectBinding) {
            CircleMapObjectBinding circleObject = (CircleMapObjectBinding) object;
            Circle circle = circleObject.getGeometry();
            ScreenPoint at = worldToScreen(circle.getCenter());
            float radius = (float) (circle.getRadius()
                / mapWindow.metersPerPixel(circle.getCenter().getLatitude(), getMap().getCameraPosition().getZoom()));
            Path path = new Path();
            path.addCircle(at.getX(), at.getY(), radius, Path.Direction.CW);
            fillAndStroke(canvas, path, circleObject.getFillColor(), circleObject.getStrokeColor(), circleObject.getStrokeWidth());
        } else if (object instanceof PlacemarkMapObjectBinding) {
            drawPlacemark(canvas, (PlacemarkMapObjectBinding) object);
        }
    }

    private void fillAndStroke(Canvas canvas, Path path, int fillColor, int strokeColor, float strokeWidth) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, paint);
    }

    private void drawPlacemark(Canvas canvas, PlacemarkMapObjectBinding placemark) {
        ScreenPoint at = worldToScreen(placemark.getGeometry());
        // Only one image is drawn. Of a composite icon just one layer appears, while the real map
        // stacks all of its layers.
        ImageProvider image = placemark.getShownImage();
        Bitmap bitmap = image == null ? null : image.getImage();
        if (bitmap == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(220, 60, 50));
            canvas.drawCircle(at.getX(), at.getY(), 6 * getResources().getDisplayMetrics().density, paint);
            return;
        }
        IconStyle style = placemark.getIconStyle();
        float scale = style.getScale() != null ? style.getScale() : 1f;
        PointF anchor = style.getAnchor() != null ? style.getAnchor() : new PointF(0.5f, 0.5f);
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = at.getX() - anchor.x * width;
        float top = at.getY() - anchor.y * height;
        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
    }

    /**
     * Only taps, long presses and one-finger panning are recognised. The real map also zooms,
     * rotates and tilts by gesture, which this view does not.
     */
    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            getMap().tap(new ScreenPoint(e.getX(), e.getY()));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            ScreenPoint at = new ScreenPoint(e.getX(), e.getY());
            Object hit = getMap().hitTest(at);
            if (hit instanceof PlacemarkMapObjectBinding && ((PlacemarkMapObjectBinding) hit).isDraggable()) {
                dragged = (PlacemarkMapObjectBinding) hit;
                if (dragged.getDragListener() != null) {
                    dragged.getDragListener().onMapObjectDragStart(dragged);
                }
                return;
            }
            getMap().longTap(at);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (dragged != null || !getMap().isScrollGesturesEnabled()) {
                return false;
            }
            CameraPosition camera = getMap().getCameraPosition();
            Point target = screenToWorld(new ScreenPoint(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY));
            if (target == null) {
                return false;
            }
            scrolled = true;
            getMap().moveByGesture(new CameraPosition(target, camera.getZoom(), camera.getAzimuth(), camera.getTilt()), false);
            return true;
        }
    }
}
