/*
 * Stores and reads queued outgoing message requests through MessageQueueLocalDataSource and adds
 * little logic of its own. Save and edit first map the domain MessageQueueRequestData to
 * MessageQueueRequestResponse with MessageQueueResponseMapper, then persist it. Save, edit and
 * removal report their outcome as a Response instead of throwing: a JsonParseException is wrapped
 * in IllegalArgumentException, and any other Exception is passed through unchanged. Reads return
 * the data source's results directly.
 */
package kz.albevo.message.data

import com.fasterxml.jackson.core.JsonParseException

import kz.albevo.message.data.mapper.MessageQueueResponseMapper
import kz.albevo.message.data.model.localmessage.MessageQueueRequestResponse
import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.sdk.util.model.Response

internal class DefaultLocalMessagesRepository(
    private val localMessagesDataSource: MessageQueueLocalDataSource,
    private val messageQueueResponseMapper: MessageQueueResponseMapper,
) : LocalMessagesRepository {

    /**
     * Reverses the order the data source returns, so callers see the list in the opposite order to
     * storage.
     */
    override fun getMessagesForConversation(conversationId: Long): List<MessageQueueRequestData> {
        return localMessagesDataSource.getMessageRequestsForConversationId(conversationId).reversed()
    }

    override fun getAllMessageRequests(): List<MessageQueueRequestData> {
        return localMessagesDataSource.getMessageRequests()
    }

    /**
     * Delegates to the data source's to-send list; which requests count as sendable is decided
     * there.
     */
    override fun getMessageRequestsWithNoErrors(): List<MessageQueueRequestData> {
        return localMessagesDataSource.getMessageRequestsToSend()
    }

    /**
     * If mapping fails, nothing is written and the failure becomes a Response.Error.
     */
    override fun saveMessageRequest(messageQueueRequestData: MessageQueueRequestData): Response<Unit, Exception> {
        return try {
            val messageQueueRequestResponse: MessageQueueRequestResponse = messageQueueResponseMapper.map(
                messageQueueRequestData
            )
            localMessagesDataSource.saveRequest(messageQueueRequestResponse)

            Response.Success(Unit)
        } catch (e: Exception) {
            // Only JSON parse errors are rewrapped, and the new message includes the parser's own
            // text.
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else {
                Response.Error(e)
            }
        }
    }

    /**
     * Same error contract as saving, though no mapping happens here.
     */
    override fun removeMessageRequestByLocalId(localId: String): Response<Unit, Exception> {
        return try {
            localMessagesDataSource.deleteRequest(localId)

            Response.Success(Unit)
        } catch (e: Exception) {
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else {
                Response.Error(e)
            }
        }
    }

    override fun editMessageRequest(editedMessage: MessageQueueRequestData): Response<Unit, Exception> {
        return try {
            val messageQueueRequestResponse: MessageQueueRequestResponse = messageQueueResponseMapper.map(
                editedMessage
            )
            localMessagesDataSource.editRequest(messageQueueRequestResponse)

            Response.Success(Unit)
        } catch (e: Exception) {
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response ${e.message}"))
            } else {
                Response.Error(e)
            }
        }
    }

    /**
     * The result, including a null one, comes straight from the data source.
     */
    override fun getMessageRequestByLocalId(localId: String): MessageQueueRequestData? {
        return localMessagesDataSource.getMessageRequest(localId)
    }

    override fun removeAllMessages() {
        localMessagesDataSource.removeAllMessages()
    }
}
