// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.runtime.image.ImageProvider;

import java.util.LinkedHashMap;

/** A placemark icon made of named layers; setting a name again replaces that layer. */
public class CompositeIcon {

    private final java.util.Map<String, ImageProvider> images = new LinkedHashMap<>();
    private final java.util.Map<String, IconStyle> styles = new LinkedHashMap<>();
    private final Runnable onChange;

    public CompositeIcon(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setIcon(String name, ImageProvider image, IconStyle style) {
        images.put(name, image);
        styles.put(name, style);
        onChange.run();
    }

    public void setIcon(String name, ImageProvider image) {
        setIcon(name, image, new IconStyle());
    }

    public java.util.Map<String, ImageProvider> getImages() {
        return images;
    }

    public IconStyle getStyle(String name) {
        return styles.get(name);
    }
}
