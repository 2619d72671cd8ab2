/*
 * Callbacks from MarkerOverlay: one for any tap on the map, and one for a tap that hits a marker.
 */
package kz.dalbebex.ui.widget.map;

import androidx.annotation.NonNull;

import ru.yandex.yandexmapkit.overlay.OverlayItem;

public interface OverlayListener {

    void onSingleTapMap();

    void onClusterClick(@NonNull OverlayItem overlayItem);
}
