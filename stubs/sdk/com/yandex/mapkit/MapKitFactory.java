// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit;

import android.content.Context;

/** Set the API key, initialize once, then get the instance. */
public final class MapKitFactory {

    private static String apiKey;
    private static MapKit instance;

    private MapKitFactory() {
    }

    public static void setApiKey(String key) {
        apiKey = key;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new MapKit();
        }
    }

    /** Throws until {@link #initialize} has been called, as MapKit does. */
    public static synchronized MapKit getInstance() {
        if (instance == null) {
            throw new IllegalStateException("MapKitFactory.initialize() must be called before getInstance()");
        }
        return instance;
    }
}
