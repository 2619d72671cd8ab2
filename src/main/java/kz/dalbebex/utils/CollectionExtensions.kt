/*
 * Builds maps from lists by index and deep-copies maps that contain nested maps.
 */
package kz.dalbebex.utils

inline fun <T, K, V> List<T>.associateIndexed(action: (Int, T) -> Pair<K, V>): Map<K, V> {
    return mutableMapOf<K, V>().apply {
        for (i in indices) {
            // Later pairs overwrite earlier ones that have an equal key.
            val (k, v) = action(i, this@associateIndexed[i])
            put(k, v)
        }
    }
}


@Suppress("UNCHECKED_CAST")
fun <K> Map<K, Any>.copyMap(): Map<K, Any> {
    val result = mutableMapOf<K, Any>()
    for ((key, value) in this) {
        // Null keys are skipped.
        key ?: continue
        // Only nested maps are copied recursively, and other values, including lists, are shared
        // with the source.
        when (value) {
            is Map<*, *> -> result[key] = (value as Map<K, Any>).copyMap()
            else -> result[key] = value
        }
    }
    return result
}
