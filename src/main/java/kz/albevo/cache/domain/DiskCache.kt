package kz.albevo.cache.domain

import java.io.File

interface DiskCache {

    /**
     * Returns the cached file for the key, or null if there is none
     */
    fun get(key: String): File?

    /**
     * Insert or replace the data of a key in the cache, overwriting old data if previously set.
     */
    fun put(key: String, writer: Writer)

    /**
     * Delete key from cache
     */
    fun delete(key: String)

    /**
     * Clear cache entirely
     */
    fun clear()

    /**
     * Callback that fills the file handed to it by put; the Boolean result reports whether the
     * write succeeded.
     */
    interface Writer {
        fun write(file: File): Boolean
    }
}
