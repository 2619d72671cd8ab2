package kz.dalbebex.ui.widget.map;

import androidx.annotation.NonNull;

import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * onDrawComplete callback that is called every time when user finished drawing a polygon
 */
public interface DrawingListener {
    /**
     * Called when user finished drawing.
     *
     * @param list list of GeoPoints that user has been drawn
     */
    void onDrawComplete(@NonNull List<GeoPoint> list);
}
