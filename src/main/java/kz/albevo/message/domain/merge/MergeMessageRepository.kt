/*
 * Declares the repository calls to merge messages, get a conversation count and clear the merged
 * flag, each returning a Response.
 */
package kz.albevo.message.domain.merge

import kz.albevo.message.domain.merge.model.ConversationCount
import kz.albevo.sdk.util.model.Response

interface MergeMessageRepository {

    fun mergeMessages(): Response<Boolean, Exception>

    fun getConversationCount(): Response<ConversationCount, Exception>

    fun clearMessagesMergedFlag(): Response<*, *>
}
