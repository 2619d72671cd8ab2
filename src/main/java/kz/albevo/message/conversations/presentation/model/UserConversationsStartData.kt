package kz.albevo.message.conversations.presentation.model

import kz.albevo.message.conversation.domain.model.MessageSource

/**
 * What the conversation list opens right after its first start: a thread by id, or the bot named
 * by its key ("support" opens the care service).
 */
data class UserConversationsStartData(
    val conversationId: Long?,
    val bot: String?,
    val messageSource: MessageSource,
)
