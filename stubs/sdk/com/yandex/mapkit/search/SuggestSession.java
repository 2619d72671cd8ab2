// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

/** Suggestions as the user types; the stand-in suggests nothing, so reset has nothing to forget. */
public class SuggestSession {

    SuggestSession() {
    }

    public void reset() {
    }
}
