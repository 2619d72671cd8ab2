// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.MapWindow;

/**
 * Shows the user's position on a map window. The stand-in has no location source, so the
 * position never appears and the object listener is never called.
 */
public class UserLocationLayer {

    private final MapWindow mapWindow;
    private boolean visible;
    private boolean headingEnabled;
    private UserLocationObjectListener objectListener;

    public UserLocationLayer(MapWindow mapWindow) {
        this.mapWindow = mapWindow;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isHeadingEnabled() {
        return headingEnabled;
    }

    public void setHeadingEnabled(boolean headingEnabled) {
        this.headingEnabled = headingEnabled;
    }

    public void setObjectListener(UserLocationObjectListener objectListener) {
        this.objectListener = objectListener;
    }

    public UserLocationObjectListener getObjectListener() {
        return objectListener;
    }
}
