/*
 * Contract for a per-conversation message cache, returned as an insertion-ordered mutable map, and
 * for dropping one conversation's entries.
 */
package kz.albevo.message.conversation.domain

import java.util.LinkedHashMap
import kz.albevo.message.domain.model.message.ServerMessage

interface ServerMessagesCacheRepository {
    fun getServerMessagesMap(conversationId: String): LinkedHashMap<String, ServerMessage>

    fun clear(conversationId: String)
}
