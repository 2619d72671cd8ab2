/*
 * Builds the domain success result from the body's data block; if data or one of its fields is
 * absent, id falls back to -1 and title to an empty string.
 */
package kz.dalbebex.search.savedsearches.data

import kz.albevo.sdk.util.Mapper
import kz.dalbebex.search.savedsearches.data.model.SavedSearchesResponse
import kz.dalbebex.search.savedsearches.domain.model.SavedSearchesSuccessResult

class SavedSearchesSuccessResponseMapper: Mapper<SavedSearchesResponse, SavedSearchesSuccessResult> {

    override fun map(value: SavedSearchesResponse): SavedSearchesSuccessResult {
        return SavedSearchesSuccessResult(
            id = value.data?.id ?: -1,
            title = value.data?.title ?: ""
        )
    }
}
