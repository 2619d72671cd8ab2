/*
 * Serializable bundle of analytics fields for a message queue request: advert attachment,
 * ownership and preview flags, advert and message sources, optional advert data and type strings.
 */
package kz.albevo.message.domain.model.message

import java.io.Serializable

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource

data class MessageQueueRequestAnalyticsData(
    val isAdvertAttached: Boolean,
    val isOwnAdvert: Boolean,
    val isAdvertPreviewAvailable: Boolean,
    val advertSource: String?,
    val messageSource: MessageSource,
    val conversationAdvertData: ConversationAdvertData?,
    val advertTypeInAdvertList: String?,
    val type: String?
): Serializable
