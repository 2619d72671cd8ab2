// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

/** Makes search managers. */
public class Search {

    Search() {
    }

    public SearchManager createSearchManager(SearchManagerType type) {
        return new SearchManager();
    }
}
