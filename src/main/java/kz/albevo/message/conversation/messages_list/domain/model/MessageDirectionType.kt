package kz.albevo.message.conversation.messages_list.domain.model

/**
 * Type that identifies whether a messages list item represents a message that is received or send
 * to the server.
 */
enum class MessageDirectionType {
    /**
     * Incoming items are received from the server; Outgoing are sent by this user.
     */
    Incoming,
    Outgoing
}
