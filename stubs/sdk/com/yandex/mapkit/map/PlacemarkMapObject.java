// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

/** An icon at a point. */
public interface PlacemarkMapObject extends MapObject {

    Point getGeometry();

    void setGeometry(Point geometry);

    /** The icon last set (null for an empty or view placemark). */
    ImageProvider getIcon();

    void setIcon(ImageProvider image);

    void setIcon(ImageProvider image, IconStyle style);

    void setIconStyle(IconStyle style);

    void setView(ViewProvider view);

    CompositeIcon useCompositeIcon();
}
