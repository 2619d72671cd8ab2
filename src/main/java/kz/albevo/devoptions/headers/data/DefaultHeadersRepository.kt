/*
 * Stores the header list as one JSON string under HEADERS_KEY in Settings, using Jackson to write
 * and read it. Reading treats a missing or blank string as no headers. Serialization failures come
 * back as Response.Error instead of being thrown.
 */
package kz.albevo.devoptions.headers.data

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.Settings
import kz.albevo.sdk.util.domain.HeadersRepository
import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.Response.Error
import kz.albevo.sdk.util.model.Response.Success
import java.io.IOException

private const val EMPTY_STRING = ""
const val HEADERS_KEY = "application_headers"

internal class DefaultHeadersRepository(
    private val sharedPrefs: Settings.Editor,
    private val objectMapper: ObjectMapper
) : HeadersRepository {

    override fun getHeaders(): Response<List<HeaderData>, Exception> {
        val headersAsString = sharedPrefs.getString(HEADERS_KEY, EMPTY_STRING)

        @Suppress("IMPLICIT_CAST_TO_ANY")
        return if (headersAsString.isBlank()) {
            Success(emptyList())
        } else try {
            Success(convertStringToList(headersAsString))
        } catch (e: IOException) {
            Error(e)
        }
    }

    override fun saveHeaders(headersList: List<HeaderData>): Response<Unit, Exception> {
        return try {
            // Overwrites the whole stored list; an empty list is written as "[]" rather than
            // removed.
            val headers = objectMapper.writeValueAsString(headersList)
            sharedPrefs.putString(HEADERS_KEY, headers)
            Success(Unit)
        } catch (e: JsonProcessingException) {
            Error(e)
        }
    }

    private fun convertStringToList(headersAsString: String): List<HeaderData> {
        // Builds a List<HeaderData> type so Jackson produces HeaderData items rather than generic
        // maps.
        val javaType = objectMapper.typeFactory.constructCollectionType(
                List::class.java, HeaderData::class.java
        )

        return objectMapper.readValue(headersAsString, javaType)
    }
}
