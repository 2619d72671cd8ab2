/*
 * Persists a single Long in SharedPreferences under a fixed key; read returns NO_CACHE_VERSION
 * when nothing is stored, including after clear.
 */
package kz.dalbebex.search

import android.content.SharedPreferences

class SearchFilterCacheAppVersionDataSource(
    private val sharedPreferences: SharedPreferences
) {
    fun write(value: Long) {
        sharedPreferences.edit().putLong(SEARCH_FILTER_CACHE_VERSION, value).apply()
    }

    fun read(): Long {
        return sharedPreferences.getLong(SEARCH_FILTER_CACHE_VERSION, NO_CACHE_VERSION)
    }

    fun clear() {
        sharedPreferences.edit().remove(SEARCH_FILTER_CACHE_VERSION).apply()
    }
}
