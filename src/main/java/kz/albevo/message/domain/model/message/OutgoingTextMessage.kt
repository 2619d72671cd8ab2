/*
 * Describes an outgoing text message whose text both overrides the base property and is handed to
 * the Message constructor.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.domain.model.MessageDestination

private const val EMPTY_STRING = ""

data class OutgoingTextMessage(
    val to: MessageDestination,
    val toId: String,
    val localId: String = "",
    override val text: String
): Message(MessageType.Message, text), Serializable
