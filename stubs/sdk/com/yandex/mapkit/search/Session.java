// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

import com.yandex.runtime.Error;

/** A running search; cancelling it keeps its listener from being called. */
public interface Session {

    interface SearchListener {
        void onSearchResponse(Response response);

        void onSearchError(Error error);
    }

    void cancel();
}
