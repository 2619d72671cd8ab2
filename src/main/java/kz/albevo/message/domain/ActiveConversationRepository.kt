/*
 * Contract for recording the currently open conversation, clearing it, and asking per conversation
 * id whether a notification should be shown.
 */
package kz.albevo.message.domain

import kz.albevo.message.domain.model.ActiveConversation

interface ActiveConversationRepository {

    fun setActiveConversation(activeConversation: ActiveConversation)

    fun shouldShowNotification(conversationId: Long): Boolean

    fun unsetActiveConversation()
}
