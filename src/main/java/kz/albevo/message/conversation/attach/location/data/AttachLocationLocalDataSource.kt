/*
 * Keeps recent search queries in a private preferences file, with each query stored under the
 * millisecond time it was added as its key. Reading sorts the entries by key, newest first. Adding
 * deletes any earlier copy of the same text, then writes the query under the current time. Past 15
 * entries, it deletes the entry with the smallest key. Each change goes both to preferences and to
 * an in-memory copy, so the size check sees it without reading back.
 */
package kz.albevo.message.conversation.attach.location.data

import android.content.Context
import android.content.SharedPreferences

private const val PREFERENCES_NAME = "AttachLocationLocalDataSource"

private const val MAX_QUERIES = 15

/**
 *
 * - LocalDataSource для хранения недавних поисковых запросов.
 *
 **/
internal class AttachLocationLocalDataSource(
    context: Context
) {

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    fun getSearchQueries(): List<String> {
        return getSavedQueries().entries
            .sortedByDescending { (timestamp, _) -> timestamp }
            .map { (_, query) -> query }
    }

    fun addSearchQuery(query: String) {
        val mutableSavedQueries = getSavedQueries().toMutableMap()
        saveQuery(mutableSavedQueries = mutableSavedQueries, query = query)
        removeOldestQueryIfTooMany(mutableSavedQueries = mutableSavedQueries)
    }

    private fun getSavedQueries(): Map<String, String> {
        return sharedPreferences.all.entries
            .filter { it.value is String }
            .map { it.key to it.value as String }
            .toMap()
    }

    private fun saveQuery(
        mutableSavedQueries: MutableMap<String, String>,
        query: String
    ) {
        // Deleting an earlier copy keeps each text once, so a repeated search moves to the top
        // instead of appearing twice.
        val saved = mutableSavedQueries.entries.firstOrNull { (_, currentQuery) ->
            currentQuery == query
        }
        if (saved != null) {
            sharedPreferences.edit().remove(saved.key).apply()
            mutableSavedQueries.remove(saved.key)
        }

        val timestamp = System.currentTimeMillis().toString()
        sharedPreferences.edit()
            .putString(
                /* key = */ timestamp,
                /* value = */ query
            )
            .apply()

        mutableSavedQueries[timestamp] = query
    }

    private fun removeOldestQueryIfTooMany(mutableSavedQueries: MutableMap<String, String>) {
        // One removal per add is enough, because each add grows the map by at most one entry.
        if (mutableSavedQueries.size <= MAX_QUERIES) return
        val oldest = mutableSavedQueries.entries.minByOrNull { (timestamp, _) -> timestamp } ?: return
        sharedPreferences.edit().remove(oldest.key).apply()
        mutableSavedQueries.remove(oldest.key)
    }
}
