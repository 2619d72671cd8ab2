package kz.albevo.message.conversation.attach.location.domain

import kz.albevo.sdk.util.model.Response

/**
 *
 * - Репозиторий для поисковых запросов при выборе локации.
 *
 **/
internal interface AttachLocationRepository {

    /**
     * Newest first, as ordered by the local data source.
     */
    fun getSavedSearchQueries(): Response<List<String>, Exception>

    fun saveSearchQuery(query: String): Response<Unit, Exception>
}
