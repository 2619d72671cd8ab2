/*
 * Keeps one ordered message map per conversation in memory, created lazily on first request and
 * discarded by clear.
 */
package kz.albevo.message.conversation.domain

import java.util.LinkedHashMap
import kz.albevo.message.domain.model.message.ServerMessage

class DefaultServerMessagesCacheRepository : ServerMessagesCacheRepository {

    private val conversationCacheMap = mutableMapOf<String, LinkedHashMap<String, ServerMessage>>()

    override fun getServerMessagesMap(conversationId: String): LinkedHashMap<String, ServerMessage> {
        // Returns the same mutable instance each time, so callers' edits land directly in the
        // cache; after clear a fresh empty map appears.
        return conversationCacheMap.getOrPut(conversationId) { linkedMapOf() }
    }

    override fun clear(conversationId: String) {
        conversationCacheMap.remove(conversationId)
    }
}
