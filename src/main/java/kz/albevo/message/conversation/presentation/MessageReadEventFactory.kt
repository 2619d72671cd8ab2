/*
 * Builds an analytics read event for a server message by combining the message's own fields with
 * the caller's read time, thread, advert and source context.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.domain.model.ContentTypeAnalyticsMapper
import kz.albevo.message.conversation.domain.model.MessageReadEvent
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.domain.model.message.ServerMessage

class MessageReadEventFactory(private val contentTypeAnalyticsMapper: ContentTypeAnalyticsMapper) {
    fun getEvent(
            value: ServerMessage,
            readAt: String,
            threadId: String?,
            advertId: Long?,
            messageSource: MessageSource?
    ): MessageReadEvent {
        // Arguments are positional, so their order must match MessageReadEvent's constructor. The
        // last one parses the message's advert_id analytics entry and gives null when the map or
        // key is missing or the value is not a number.
        return MessageReadEvent(
                readAt,
                value.isOther,
                value.createdAt,
                value.messageAnalytics,
                threadId,
                advertId,
                contentTypeAnalyticsMapper.map(value),
                messageSource,
                value.messageAnalytics
                        ?.get("advert_id")
                        ?.toLongOrNull()
        )
    }
}
