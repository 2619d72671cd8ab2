// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

import android.content.Context;

/** Initialize once, then get the search instance. */
public final class SearchFactory {

    private static Search instance;

    private SearchFactory() {
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new Search();
        }
    }

    /** The search instance; made on first use when initialize was not called. */
    public static synchronized Search getInstance() {
        if (instance == null) {
            instance = new Search();
        }
        return instance;
    }
}
