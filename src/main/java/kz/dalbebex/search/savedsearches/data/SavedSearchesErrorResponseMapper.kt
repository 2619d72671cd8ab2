/*
 * Turns a response body into the domain error result, replacing each missing field with a default
 * (code 0, empty strings, an empty map), so the result holds no nulls.
 */
package kz.dalbebex.search.savedsearches.data

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.search.savedsearches.data.model.SavedSearchesResponse
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesErrorResult

class SavedSearchesErrorResponseMapper: Mapper<SavedSearchesResponse, SavedSearchesErrorResult> {

    override fun map(value: SavedSearchesResponse): SavedSearchesErrorResult {
        return SavedSearchesErrorResult(
            errorCode = value.errorCode ?: 0,
            errorText = value.error ?: "",
            description = value.description ?: "",
            errorMap = value.errorMap ?: mapOf()
        )
    }
}
