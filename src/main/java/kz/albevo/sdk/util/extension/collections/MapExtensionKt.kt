/*
 * Converts untyped maps in three ways: checked casts to typed maps, conversion of keys and values
 * to strings (optionally sorted), and removal of entries whose values are null.
 */
package kz.albevo.sdk.util.extension.collections

inline fun <reified T, reified V> Map<*, *>.asObjectOf(): Map<T, V>? {
    // An empty map passes this check and is returned as cast.
    if (this.all { it.key is T && it.value is V })
        @Suppress("UNCHECKED_CAST")
        return this as Map<T, V>
    else
        return null
}

/**
 * Builds [Map]<[String], [String]> from [Map]<[*], [*]>.
 */
fun Map<*, *>.toStringsOnlyMap(): Map<String, String> = this.entries
    .mapNotNull { (key, value) ->
        if (key != null) {
            // Entries with null keys are dropped, null values become empty strings, and nested
            // maps are converted recursively and then turned into strings. Keys that become equal
            // after toString keep the last value.
            key.toString() to when (value) {
                null -> ""
                is Map<*, *> -> value.toStringsOnlyMap().toString()
                else -> value.toString()
            }
        } else
            null
    }
    .associate { it }

/**
 * Sorted version of [Map.toStringsOnlyMap]
 */
fun Map<*, *>.toStringsOnlyMapSorted(): Map<String, String> = this.entries
    .mapNotNull { (key, value) ->
        if (key != null) {
            key.toString() to when (value) {
                null -> ""
                is Map<*, *> -> value.toStringsOnlyMapSorted().toString()
                else -> value.toString()
            }
        } else
            null
    }
    .associate { it }
    .toSortedMap()

/**
 * Build new map from [Map] while filtering nullable values
 */
fun <K, V: Any> Map<K, V?>.filterNotNullValues() = mapNotNull { (key, value) ->
    if (value != null)
        key to value
    else
        null
}.toMap()
