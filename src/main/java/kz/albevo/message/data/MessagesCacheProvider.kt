/*
 * Contract for storing and reading messages responses by receiver id, and for clearing the cache.
 */
package kz.albevo.message.data

import kz.albevo.message.domain.model.response.MessagesResponse

interface MessagesCacheProvider {
    fun save(messagesResponse: MessagesResponse, receiverId: Long): Boolean
    fun read(receiverId: Long): MessagesResponse?
    fun clearCache()
}
