package kz.albevo.message.conversations.presentation.model

import kz.albevo.message.conversation.domain.model.MessageSource

/**
 * A conversation to open by its id, with where the user came from.
 */
data class UserConversationViewData(
    val conversationId: Long,
    val messageSource: MessageSource,
)
