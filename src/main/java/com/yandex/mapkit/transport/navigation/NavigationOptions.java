/*
 * Mutable settings for transport navigation: a route limit, an annotation language and a location
 * manager, with chainable setters that return this. Unlike the other option types, nothing here is
 * null-checked and there is no serialize method. Any reference may therefore be null, and
 * maxRoutes may be zero or negative.
 */
package com.yandex.mapkit.transport.navigation;

import com.yandex.mapkit.location.LocationManager;

public final class NavigationOptions {

    private int maxRoutes;
    private AnnotationLanguage language;
    private LocationManager locationManager;

    public NavigationOptions(
        int maxRoutes,
        AnnotationLanguage language,
        LocationManager locationManager)
    {
        this.maxRoutes = maxRoutes;
        this.language = language;
        this.locationManager = locationManager;
    }

    /**
     * Leaves maxRoutes at 0 and both references null.
     */
    public NavigationOptions() {
    }

    public int getMaxRoutes() {
        return maxRoutes;
    }

    public NavigationOptions setMaxRoutes(int maxRoutes) {
        this.maxRoutes = maxRoutes;
        return this;
    }

    public AnnotationLanguage getLanguage() {
        return language;
    }

    public NavigationOptions setLanguage(AnnotationLanguage language) {
        this.language = language;
        return this;
    }

    public LocationManager getLocationManager() {
        return locationManager;
    }

    public NavigationOptions setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
        return this;
    }


}
