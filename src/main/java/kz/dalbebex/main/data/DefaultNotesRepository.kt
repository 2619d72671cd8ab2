/*
 * Keeps advert notes in two maps: one filled from the favorites API by loadNotesFromApi, and a
 * persistent cache read lazily from JSON in SharedPreferences. getNote looks in the API map first
 * and falls back to the cache; saveNote and removeNote update both maps and then rewrite the whole
 * cache JSON. Until a load succeeds the API map is null, so reads and writes touch only the cache.
 */
package kz.dalbebex.main.data

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.notes.data.model.AdvertWithNoteResponse
import kz.albevo.sdk.util.extension.serialization.readMapSafely
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.favorites.data.FavoritesNetworkDataSource
import kz.dalbebex.main.domain.NotesRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.albevo.sdk.util.Logger

internal class DefaultNotesRepository(
    context: Context,
    private val objectMapper: ObjectMapper,
    private val dataSource: FavoritesNetworkDataSource,
    private val exceptionFactory: AbstractExceptionFactory
) : NotesRepository {

    /**
     * Lazy, so the preferences file is opened only when the cache is first read or written.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }
    /**
     * Null until the first successful load; a failed load leaves whatever value it held before.
     */
    private var advertsWithNoteMap: MutableMap<Long, String>? = null
    private val cachedAdvertsWithNoteMap: MutableMap<Long, String> by lazy { initCachedAdvertsWithNoteMap() }

    override fun loadNotesFromApi() {
        // Zero offset and limit are both passed through; withDeleted picks the note-bearing
        // favorites form.
        val response = dataSource.getAllFavorites(NO_OFFSET, NO_LIMIT, withDeleted = true).executeSafely(exceptionFactory)
        if (response is Response.Error) {
            Logger.d(TAG, "Error with loading notes: ${response.error.message}")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val result = (response as Response.Success<AdvertWithNoteResponse>).result
        // Copied into a HashMap so that saveNote and removeNote can change it even when the
        // response map is read-only.
        advertsWithNoteMap = HashMap(result.advertsWithNote)
    }

    override fun getNote(advertId: Long): String? {
        // If the API map has no entry for advert 5 but the cache does, the cached note for 5 is
        // returned.
        return advertsWithNoteMap?.get(advertId) ?: cachedAdvertsWithNoteMap[advertId]
    }

    override fun saveNote(advertId: Long, noteText: String) {
        advertsWithNoteMap?.put(advertId, noteText)
        cachedAdvertsWithNoteMap[advertId] = noteText
        // The whole cache is written each time, and apply() saves it asynchronously without
        // waiting.
        val serialized = objectMapper.writeValueAsString(cachedAdvertsWithNoteMap)
        sharedPreferences.edit().putString(CACHED_ADVERTS_KEY, serialized).apply()
    }

    override fun removeNote(advertId: Long) {
        advertsWithNoteMap?.remove(advertId)
        cachedAdvertsWithNoteMap.remove(advertId)
        val serialized = objectMapper.writeValueAsString(cachedAdvertsWithNoteMap)
        sharedPreferences.edit().putString(CACHED_ADVERTS_KEY, serialized).apply()
    }

    private fun initCachedAdvertsWithNoteMap(): MutableMap<Long, String> {
        val advertsJson = sharedPreferences.getString(CACHED_ADVERTS_KEY, EMPTY_STRING).orEmpty()
        // A missing key or an empty stored string gives an empty map, and so does a null result
        // from readMapSafely below.
        if (advertsJson.isEmpty()) return HashMap()
        val map = objectMapper.readMapSafely<Long, String>(advertsJson, Long::class.java, String::class.java) ?: emptyMap()
        return HashMap(map)
    }

}

private val TAG = Logger.makeLogTag("DefaultNotesRepository")
private const val FILE_NAME = "notes_data_source"
private const val CACHED_ADVERTS_KEY = "cached_adverts"
private const val EMPTY_STRING = ""
private const val NO_OFFSET = 0
private const val NO_LIMIT = 0
