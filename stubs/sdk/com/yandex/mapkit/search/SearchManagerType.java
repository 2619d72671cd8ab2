// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves.
package com.yandex.mapkit.search;

public enum SearchManagerType {
    ONLINE,
    OFFLINE,
    COMBINED
}
