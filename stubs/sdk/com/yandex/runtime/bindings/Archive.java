// Stand-in for the Yandex MapKit runtime (com.yandex.runtime), which no registry serves.
package com.yandex.runtime.bindings;

import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Reads or writes a binding's fields in order: each add returns the value read (reader) or the
 * value given (writer).
 */
public interface Archive {

    boolean isReader();

    float add(float value);

    String add(String value, boolean optional);

    PointF add(PointF value, boolean optional);

    ByteBuffer add(ByteBuffer value);

    /** A nested {@link Serializable} or an enum of the given class. */
    Object add(Object value, boolean optional, Class<?> type);

    /** A list whose elements go through the handler one by one. */
    List<?> add(List<?> value, boolean optional, ArchivingHandler<?> handler);
}
