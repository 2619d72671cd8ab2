package kz.albevo.message.data.cache

import kz.albevo.message.domain.model.response.ConversationsResponse

/**
 * Per-user cache of the conversations list; implementations report failure by returning false or
 * null rather than throwing.
 */
interface ConversationsCacheDataSource {
    /**
     * Save [ConversationsResponse] to the local storage/files
     *
     * @return true if operation was successful
     */
    fun save(conversationsResponse: ConversationsResponse): Boolean

    /**
     * Read object [ConversationsResponse] from the local storage/file
     *
     * @return [ConversationsResponse] if operation was successful, otherwise - null
     */
    fun read(): ConversationsResponse?

    /**
     * Clear all "conversations_cache_${USER_ID}" files in cache dir
     *
     */
    fun clearCache()
}
