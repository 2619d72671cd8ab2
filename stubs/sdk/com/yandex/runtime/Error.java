// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime;

/** An error reported by a MapKit session. */
public interface Error {
    boolean isValid();
}
