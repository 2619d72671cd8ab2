package kz.albevo.sdk.util.domain

import kz.albevo.sdk.util.domain.model.HeaderData
import kz.albevo.sdk.util.model.Response

/**
 * A contract to load and save header lists, with results and failures wrapped in Response values.
 */
interface HeadersRepository {
    fun getHeaders(): Response<List<HeaderData>, Exception>
    fun saveHeaders(headersList: List<HeaderData>): Response<Unit, Exception>
}
