// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.navigation;

/** Language of voice annotations. */
public enum AnnotationLanguage {
    RUSSIAN,
    ENGLISH,
    KAZAKH
}
