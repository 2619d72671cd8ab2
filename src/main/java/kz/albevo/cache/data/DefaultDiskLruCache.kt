/*
 * Opens one DiskLruCache lazily under a lock on first use and routes get, put and delete through
 * it. IOExceptions are logged and swallowed, so callers get null or nothing. clear deletes the
 * folder and drops the handle so the next call reopens an empty cache.
 */
package kz.albevo.cache.data

import com.bumptech.glide.disklrucache.DiskLruCache
import java.io.File
import java.io.IOException
import kz.albevo.cache.domain.DiskCache
import kz.albevo.sdk.util.Logger

/**
 * A changed version makes the library discard the existing cache when it opens.
 */
private const val APP_VERSION = 1
/**
 * One file per entry, which is why every access uses index 0.
 */
private const val VALUE_COUNT = 1

/**
 * A [DiskCache] kept in a size-limited LRU folder; keys are used as the entry names, so they must
 * be valid file names ([a-z0-9_-]{1,120}).
 */
class DefaultDiskLruCache private constructor(
    private val directory: File,
    private val maxSize: Long
) : DiskCache {

    private var diskLruCache: DiskLruCache? = null

    /**
     * Synchronized so concurrent first calls open only one instance; a failed open throws and
     * leaves the field null for the next try.
     */
    @Synchronized
    private fun getDiskCache(): DiskLruCache =
        diskLruCache ?: DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize).also {
            diskLruCache = it
        }

    override fun get(key: String): File? = try {
        getDiskCache().get(key)?.getFile(0)
    } catch (e: IOException) {
        Logger.w(TAG, "Unable to get from disk cache", e)
        null
    }

    override fun put(key: String, writer: DiskCache.Writer) {
        try {
            val cache = getDiskCache()
            // put never overwrites: an existing entry is kept and the writer is not called.
            if (cache.get(key) != null) return
            // edit returns null while another edit of this key is open, and the put is then
            // dropped.
            val editor = cache.edit(key) ?: return
            try {
                if (writer.write(editor.getFile(0))) {
                    editor.commit()
                }
            } finally {
                // Discards the partly written file when the writer returns false or throws; after
                // a commit this does nothing.
                editor.abortUnlessCommitted()
            }
        } catch (e: IOException) {
            Logger.w(TAG, "Unable to put to disk cache", e)
        }
    }

    override fun delete(key: String) {
        try {
            getDiskCache().remove(key)
        } catch (e: IOException) {
            Logger.w(TAG, "Unable to delete from disk cache", e)
        }
    }

    @Synchronized
    override fun clear() {
        try {
            getDiskCache().delete()
        } catch (e: IOException) {
            Logger.w(TAG, "Unable to clear disk cache", e)
        } finally {
            // Dropped even when delete fails, so the next call reopens the folder.
            diskLruCache = null
        }
    }

    companion object {
        private val TAG = Logger.makeLogTag("DefaultDiskLruCache")

        fun create(directory: File, maxSize: Long): DiskCache = DefaultDiskLruCache(directory, maxSize)
    }
}
