package kz.albevo.cache.domain;

import java.io.File;

/**
 * Interface used for file disk cache writers.
 *
 */
public interface Encoder<T> {

    /**
     * Returns true if the data was successfully written, false otherwise.
     */
    boolean encode(T data, File file);
}
