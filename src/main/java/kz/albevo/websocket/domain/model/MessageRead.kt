package kz.albevo.websocket.domain.model

import java.io.Serializable

/**
 * "read" action of a thread channel: the other side has read the thread up to messageId.
 */
data class MessageRead(
    val messageId: Long,
    val threadId: String,
) : Serializable
