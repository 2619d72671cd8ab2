// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.bindings;

/** Archives one element of a list. */
public interface ArchivingHandler<T> {
    T add(T value, Archive archive);
}
