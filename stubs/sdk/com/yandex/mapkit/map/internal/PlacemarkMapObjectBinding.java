// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map.internal;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CompositeIcon;
import com.yandex.mapkit.map.IconStyle;
import com.yandex.mapkit.map.Map;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

public class PlacemarkMapObjectBinding extends MapObjectBinding implements PlacemarkMapObject {

    private Point geometry;
    private ImageProvider icon;
    private IconStyle iconStyle = new IconStyle();
    private ViewProvider view;
    private CompositeIcon compositeIcon;
    /** The cluster this placemark is drawn in, or null when it is drawn alone. */
    ClusterBinding cluster;

    PlacemarkMapObjectBinding(Map map, MapObjectBinding parent, Point geometry) {
        super(map, parent);
        this.geometry = geometry;
    }

    @Override
    public Point getGeometry() {
        return geometry;
    }

    @Override
    public void setGeometry(Point geometry) {
        this.geometry = geometry;
        changed();
    }

    @Override
    public ImageProvider getIcon() {
        return icon;
    }

    @Override
    public void setIcon(ImageProvider image) {
        this.icon = image;
        this.view = null;
        changed();
    }

    @Override
    public void setIcon(ImageProvider image, IconStyle style) {
        this.iconStyle = style;
        if (style.getZIndex() != null) {
            setZIndex(style.getZIndex());
        }
        setIcon(image);
    }

    @Override
    public void setIconStyle(IconStyle style) {
        this.iconStyle = style;
        if (style.getZIndex() != null) {
            setZIndex(style.getZIndex());
        }
        changed();
    }

    public IconStyle getIconStyle() {
        return iconStyle;
    }

    @Override
    public void setView(ViewProvider view) {
        // The view is only stored. Drawing here takes the icon or composite layers and never the
        // view, so such a placemark shows as a plain dot, while the real placemark shows the view.
        this.view = view;
        this.icon = null;
        changed();
    }

    public ViewProvider getView() {
        return view;
    }

    @Override
    public CompositeIcon useCompositeIcon() {
        if (compositeIcon == null) {
            compositeIcon = new CompositeIcon(this::changed);
        }
        return compositeIcon;
    }

    /** The image drawn for this placemark: its icon, or the first layer of its composite icon. */
    public ImageProvider getShownImage() {
        if (icon != null) {
            return icon;
        }
        if (compositeIcon != null && !compositeIcon.getImages().isEmpty()) {
            return compositeIcon.getImages().values().iterator().next();
        }
        return null;
    }

    @Override
    public boolean isShown() {
        return super.isShown() && cluster == null;
    }
}
