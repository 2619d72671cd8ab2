/*
 * Turns a queued outgoing message into analytics callbacks. sendAnalytics derives a content type,
 * builds one SendMessageCallbackData from the request's analyticsData, then chooses the
 * ConversationCallback method by the message's class. Text fires onMessageSentSuccess and location
 * fires onLocationSendSuccess. Audio fires onAudioSendSuccess and then onMessageSentSuccess. Any
 * other message kind builds the data but fires no callback.
 */
package kz.albevo.message.domain

import kz.albevo.message.conversation.domain.ConversationCallback
import kz.albevo.message.conversation.domain.model.ConversationContentType
import kz.albevo.message.conversation.domain.model.SendMessageCallbackData
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage

/**
 * Reported when analyticsData.isOwnAdvert is true; otherwise BUYER_USER_TYPE is used.
 */
private const val SELLER_USER_TYPE = "seller"
private const val BUYER_USER_TYPE = "buyer"

class DefaultMessageAnalyticsSender(
    private val conversationCallback: ConversationCallback
) : MessageAnalyticsSender {

    override fun sendAnalytics(threadId: String?, messageQueueRequestData: MessageQueueRequestData) {
        val contentType = getContentType(messageQueueRequestData)
        val sendMessageCallbackData =
            getSendMessageCallbackData(threadId, messageQueueRequestData, contentType)
        when (messageQueueRequestData.message) {
            is OutgoingTextMessage -> conversationCallback.onMessageSentSuccess(
                sendMessageCallbackData
            )
            is OutgoingLocationMessage -> conversationCallback.onLocationSendSuccess(
                sendMessageCallbackData
            )
            is OutgoingAudioMessage -> {
                // The advert type goes along with audio success, and orEmpty turns a missing value
                // into an empty string.
                conversationCallback.onAudioSendSuccess(
                    sendMessageCallbackData,
                    messageQueueRequestData.analyticsData.advertTypeInAdvertList.orEmpty()
                )
                // Audio is also counted as a sent message, so both callbacks fire, in this order.
                conversationCallback.onMessageSentSuccess(sendMessageCallbackData)
            }
        }
    }

    /**
     * contentType defaults to null, but sendAnalytics always passes getContentType's result, which
     * may itself be null.
     */
    private fun getSendMessageCallbackData(
        threadId: String?,
        messageQueueRequestData: MessageQueueRequestData,
        contentType: ConversationContentType? = null
    ) = SendMessageCallbackData(
        threadId = threadId,
        advertSource = messageQueueRequestData.analyticsData.advertSource,
        userType = if (messageQueueRequestData.analyticsData.isOwnAdvert) {
            SELLER_USER_TYPE
        } else {
            BUYER_USER_TYPE
        },
        messageSource = messageQueueRequestData.analyticsData.messageSource,
        conversationAdvertData = messageQueueRequestData.analyticsData.conversationAdvertData,
        contentType = contentType,
        type = messageQueueRequestData.analyticsData.type
    )

    /**
     * Branches are checked top to bottom, so the message class wins over the attachment flags. A
     * location message with an advert attached and text still yields Map. For other messages, an
     * attached advert gives Advert when the text is blank and TextAdvert otherwise. Without an
     * advert, non-blank text gives Text. Blank text with no advert gives null.
     */
    private fun getContentType(messageQueueRequestData: MessageQueueRequestData): ConversationContentType? {
        return when {
            messageQueueRequestData.message is OutgoingLocationMessage -> ConversationContentType.Map
            // For audio only isAdvertPreviewAvailable matters; isAdvertAttached is not consulted.
            messageQueueRequestData.message is OutgoingAudioMessage -> {
                if (messageQueueRequestData.analyticsData.isAdvertPreviewAvailable) ConversationContentType.AudioAdvert
                else ConversationContentType.Audio
            }
            messageQueueRequestData.analyticsData.isAdvertAttached -> {
                if (messageQueueRequestData.rawMessageText.isBlank()) ConversationContentType.Advert else ConversationContentType.TextAdvert
            }
            messageQueueRequestData.rawMessageText.isNotBlank() -> ConversationContentType.Text
            else -> null
        }
    }
}
