package kz.albevo.cache.data

import java.io.File
import kz.albevo.cache.domain.DiskCache
import kz.albevo.cache.domain.Encoder

/**
 * Writes one piece of data into the cache file through its encoder.
 */
class DataCacheWriter<T>(
    private val encoder: Encoder<T>,
    private val data: T
) : DiskCache.Writer {

    override fun write(file: File): Boolean = encoder.encode(data, file)
}
