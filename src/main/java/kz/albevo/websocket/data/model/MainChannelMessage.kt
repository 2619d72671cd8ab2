package kz.albevo.websocket.data.model

import java.io.Serializable

/**
 * "mainMessage" action of the user's main channel: the unread message and unread thread counts,
 * and the thread and message that changed them (-1 and null when absent).
 */
data class MainChannelMessage(
    val nb: Int,
    val nbThreads: Int,
    val threadId: Long,
    val message: String?,
    val messageId: Long,
) : Serializable
