// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.bindings;

/** A binding that reads and writes its fields through one {@link Archive} sequence. */
public interface Serializable {
    void serialize(Archive archive);
}
