/*
 * Reads a collection id from a JSON config bundled in the app assets and, when it is not empty,
 * saves it to settings as one request header. The config is loaded lazily on the first
 * setMergenHeader call and reused afterwards.
 */
package kz.albevo.mergen.data

import android.content.Context

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper

import kz.albevo.mergen.domain.repository.MergenRepository
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response

private const val MERGEN_HEADER_KEY = "X-MERGEN-COLLECTION-ID"
private const val EMPTY_STRING = ""
private const val HEADERS_KEY = "application_headers"

internal class DefaultMergenRepository(
    private val context: Context,
    private val objectMapper: ObjectMapper = ObjectMapper(),
    private val mergenFileDataSource: MergenFileDataSource = MergenFileDataSource(objectMapper, context),
    private val editor: Settings.Editor
) : MergenRepository {

    private val mergenConfiguration by lazy { getMergenConfig() }
    private val mergenCollectionHeader by lazy { mergenConfiguration.collectionId }

    override fun setMergenHeader() {
        // A missing asset file gives the default model with an empty id, so no header is saved in
        // that case.
        if (mergenCollectionHeader == EMPTY_STRING) {
            return
        }

        saveHeaders(listOf(HeaderData(MERGEN_HEADER_KEY, mergenCollectionHeader)))
    }

    private fun getMergenConfig(): MergenResponseModel {
       return mergenFileDataSource.getMergenConfig()
    }

    /**
     * Serializes the list to one JSON string under HEADERS_KEY; a JsonProcessingException is
     * returned as Response.Error rather than thrown.
     */
    private fun saveHeaders(headersList: List<HeaderData>): Response<Unit, Exception> = try {
        val json = objectMapper.writeValueAsString(headersList)
        editor.putString(HEADERS_KEY, json)
        Response.Success(Unit)
    } catch (e: JsonProcessingException) {
        Response.Error(e)
    }
}
