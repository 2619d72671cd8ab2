/*
 * Describes an outgoing image message as a receiver id, a destination and the local paths of the
 * images, with empty base text.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.domain.model.MessageDestination

private const val EMPTY = ""

data class OutgoingImageMessage(
    val receiverId: String,
    val destination: MessageDestination,
    val imagePaths: List<String>
): Message(MessageType.Image, EMPTY), Serializable {
}
