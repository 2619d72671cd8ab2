package kz.albevo.message.domain.model.message

import java.io.Serializable

/**
 * Any chat message: one sent from this device or one read from the server.
 */
abstract class Message(
    open val type: MessageType,
    open val text: String
) : Serializable
