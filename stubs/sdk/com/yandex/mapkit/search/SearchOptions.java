// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

/** What a search asks for; geometry true asks for the results' geometry. */
public class SearchOptions {

    private boolean geometry;

    public SearchOptions() {
    }

    public boolean getGeometry() {
        return geometry;
    }

    public void setGeometry(boolean geometry) {
        this.geometry = geometry;
    }
}
