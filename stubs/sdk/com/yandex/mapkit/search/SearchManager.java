// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

import android.os.Handler;
import android.os.Looper;

import com.yandex.mapkit.geometry.Geometry;
import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.network.NetworkError;

/**
 * Searches Yandex's geo search service. The stand-in reaches no server: every search ends, on the
 * main thread, with a network error.
 */
public class SearchManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    SearchManager() {
    }

    /** Finds what is at the point (reverse geocoding). */
    public Session submit(Point point, Integer zoom, SearchOptions options, Session.SearchListener listener) {
        return fail(listener);
    }

    /** Finds the text within the geometry. */
    public Session submit(String text, Geometry geometry, SearchOptions options, Session.SearchListener listener) {
        return fail(listener);
    }

    public SuggestSession createSuggestSession() {
        return new SuggestSession();
    }

    private Session fail(final Session.SearchListener listener) {
        final boolean[] cancelled = {false};
        handler.post(() -> {
            if (!cancelled[0]) {
                listener.onSearchError(new NetworkError() {
                    @Override
                    public boolean isValid() {
                        return true;
                    }
                });
            }
        });
        return () -> cancelled[0] = true;
    }
}
