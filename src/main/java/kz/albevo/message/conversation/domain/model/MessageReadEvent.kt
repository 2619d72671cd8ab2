package kz.albevo.message.conversation.domain.model

import kz.albevo.message.domain.model.message.MessageAnalytics

/**
 * Read receipt carrying the read time and an isOther flag, plus optional creation time, analytics,
 * thread, advert ids, content type and source.
 */
data class MessageReadEvent(
    val readAt: String,
    val isOther: Boolean,
    val createdAt: String?,
    val messageAnalytics: MessageAnalytics?,
    val threadId: String?,
    val advertId: Long?,
    val contentType: ConversationContentType? = null,
    val messageSource: MessageSource? = null,
    val agentAdvertId: Long? = null,
)
