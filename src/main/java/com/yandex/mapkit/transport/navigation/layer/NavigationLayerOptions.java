package com.yandex.mapkit.transport.navigation.layer;

import com.yandex.mapkit.transport.navigation.Annotator;
import com.yandex.mapkit.transport.navigation.Navigation;

/**
 * Options for a navigation layer. Every field is optional and may stay null; nothing here checks
 * that any of them is set.
 */
public final class NavigationLayerOptions {

    private Annotator annotator;
    private Navigation navigation;
    private Camera camera;

    /**
     * Stores the given references as they are, and null is accepted for each.
     */
    public NavigationLayerOptions(final Annotator annotator, final Navigation navigation,
                                  final Camera camera) {
        this.annotator = annotator;
        this.navigation = navigation;
        this.camera = camera;
    }

    /**
     * Leaves annotator, navigation and camera null until their setters are called.
     */
    public NavigationLayerOptions() {}

    /**
     * Gets annotator (if set).
     * May return NULL as it is an optional parameter.
     */
    public Annotator getAnnotator() {
        return annotator;
    }

    /**
     * Sets an annotator for the navigation layer.
     */
    public NavigationLayerOptions setAnnotator(final Annotator annotator) {
        this.annotator = annotator;
        return this;
    }

    /**
     * Gets navigation (if set).
     * May return NULL as it is an optional parameter.
     */
    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * Sets a navigation for the navigation layer.
     */
    public NavigationLayerOptions setNavigation(final Navigation navigation) {
        this.navigation = navigation;
        return this;
    }

    /**
     * Gets a camera (if set).
     * May return NULL as it is an optional parameter.
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Sets a camera.
     */
    public NavigationLayerOptions setCamera(final Camera camera) {
        this.camera = camera;
        return this;
    }

}
