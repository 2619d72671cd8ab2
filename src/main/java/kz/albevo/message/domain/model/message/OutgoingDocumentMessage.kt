/*
 * Describes an outgoing document message that holds one or more file paths for one receiver and
 * destination.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.domain.model.MessageDestination

private const val EMPTY = ""

/**
 * localId and fileName default to empty, so callers may omit them.
 */
data class OutgoingDocumentMessage(
    val receiverId: String,
    val localId: String = EMPTY,
    val destination: MessageDestination,
    val paths: List<String>,
    val fileName: String = EMPTY
): Message(MessageType.Document, EMPTY), Serializable {
}
