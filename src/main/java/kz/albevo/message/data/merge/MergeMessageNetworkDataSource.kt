/*
 * Wraps the MessageApiClient calls used by the merge flow. Any exception carried inside a response
 * is rethrown for callers to handle.
 */
package kz.albevo.message.data.merge

import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.message.data.model.ApiConversationCount
import kz.albevo.message.domain.merge.model.ConversationCount
import kz.albevo.network.model.Auth

internal class MergeMessageNetworkDataSource(
    private val messageApiClient: MessageApiClient,
    private val auth: Auth
) {
    fun getConversationCount(): ConversationCount {
        val response = messageApiClient.getConversationCount()
        response.exception?.let { throw it }
        // When no exception is present, the result is assumed to be non-null; a null result throws
        // here.
        val result: ApiConversationCount = response.result!!

        // The Long total is narrowed with toInt, which wraps values outside the Int range.
        return ConversationCount(
            total = result.total.toInt(),
            hasThreads = result.hasThreads
        )
    }

    fun mergeMessages() {
        val response = messageApiClient.postMergeMessages(auth)
        response.exception?.let { throw it }
    }
}
