/*
 * Models the active conversation as started, stopped or empty; Empty uses the id -1 to mean no
 * active conversation.
 */
package kz.albevo.message.domain.model

sealed class ActiveConversation(open val conversationId: Long) {

    data class Started(override val conversationId: Long) : ActiveConversation(conversationId)
    data class Stopped(override val conversationId: Long) : ActiveConversation(conversationId)
    object Empty : ActiveConversation(NO_ACTIVE_CONVERSATION_ID)
}

private const val NO_ACTIVE_CONVERSATION_ID = -1L
