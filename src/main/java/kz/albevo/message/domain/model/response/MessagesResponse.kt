package kz.albevo.message.domain.model.response

import java.io.Serializable
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * One page of a thread: the conversation, the server-wide message count of the thread and the
 * messages of this page. Serializable, as the file cache writes it with an object stream.
 */
data class MessagesResponse(
    val conversation: Conversation,
    val totalMessagesNumber: Long,
    val messages: List<ServerMessage>,
) : Serializable
