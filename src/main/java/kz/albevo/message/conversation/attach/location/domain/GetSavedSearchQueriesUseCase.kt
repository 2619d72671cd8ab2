/*
 * Reads saved search queries through the repository and turns an Error response into an empty
 * list, so callers get a list instead of a failure.
 */
package kz.albevo.message.conversation.attach.location.domain

import kz.albevo.sdk.util.model.Response

internal class GetSavedSearchQueriesUseCase(
    private val attachLocationRepository: AttachLocationRepository
) {

    fun execute(): List<String> {
        return when (val response = attachLocationRepository.getSavedSearchQueries()) {
            is Response.Success -> response.result
            is Response.Error -> emptyList()
        }
    }
}
