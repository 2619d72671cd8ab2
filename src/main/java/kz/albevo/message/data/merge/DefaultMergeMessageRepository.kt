/*
 * Performs a one-time merge of conversations, guarded by a flag stored in local settings. While
 * the flag is unset, it asks the server for the conversation count. It sets the flag directly when
 * the count is zero; otherwise it posts a merge request first. Any failure is returned as
 * Response.Error, and JSON parse errors are rewrapped as IllegalArgumentException.
 */
package kz.albevo.message.data.merge

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.message.domain.merge.MergeMessageRepository
import kz.albevo.message.domain.merge.model.ConversationCount
import kz.albevo.sdk.util.model.Response

internal class DefaultMergeMessageRepository(
    private val networkDataSource: MergeMessageNetworkDataSource,
    private val localDataSource: MergeMessageLocalDataSource
) : MergeMessageRepository {
    override fun mergeMessages(): Response<Boolean, Exception> {
        return try {
            var isMessagesMerged = false
            if (localDataSource.shouldMergeConversations()) {
                // A total of 0 means there is nothing left to merge, so no merge request is sent;
                // a total of 3 leads to the merge POST.
                if (isConversationsMerged()) {
                    localDataSource.setConversationsMerged()
                } else {
                    networkDataSource.mergeMessages()
                    // The flag is set only after the merge call returns without throwing, so a
                    // failed merge leaves the flag unset and the next call tries again.
                    localDataSource.setConversationsMerged()
                    isMessagesMerged = true
                }
            }
            // This is true only when this call actually sent the merge request.
            Response.Success(isMessagesMerged)
        } catch (e: Exception) {
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else {
                Response.Error(e)
            }
        }
    }

    override fun clearMessagesMergedFlag() = Response.Success(localDataSource.clearMessagesMergedFlag())

    override fun getConversationCount(): Response<ConversationCount, Exception> {
        return try {
            Response.Success(networkDataSource.getConversationCount())
        } catch (e: Exception) {
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else {
                Response.Error(e)
            }
        }
    }

    private fun isConversationsMerged(): Boolean {
        return networkDataSource.getConversationCount().total == 0
    }
}
