/*
 * Describes an outgoing location message: latitude, longitude and zoom are kept as strings, and
 * the target is a MessageReceiver.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.domain.model.MessageReceiver

private const val EMPTY_TEXT = ""

data class OutgoingLocationMessage(
    val messageReceiver: MessageReceiver,
    val localId: String = "",
    val lat: String,
    val lon: String,
    val zoom: String
): Message(MessageType.Location, EMPTY_TEXT), Serializable
