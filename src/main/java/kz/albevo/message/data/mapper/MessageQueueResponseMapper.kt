package kz.albevo.message.data.mapper

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.data.model.localmessage.ConversationAdvertResponse
import kz.albevo.message.data.model.localmessage.MessageQueueRequestAnalyticsResponse
import kz.albevo.message.data.model.localmessage.MessageQueueRequestResponse
import kz.albevo.message.data.model.localmessage.MessageReceiverResponse
import kz.albevo.message.data.model.localmessage.MessageResponse
import kz.albevo.message.data.model.localmessage.OutgoingAudioMessageResponse
import kz.albevo.message.data.model.localmessage.OutgoingDocumentMessageResponse
import kz.albevo.message.data.model.localmessage.OutgoingImageMessageResponse
import kz.albevo.message.data.model.localmessage.OutgoingLocationMessageResponse
import kz.albevo.message.data.model.localmessage.OutgoingTextMessageResponse
import kz.albevo.message.data.model.localmessage.ServerMessageResponse
import kz.albevo.message.domain.model.MessageReceiver
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.MessageQueueRequestAnalyticsData
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.data.model.price.CurrencyPriceResponse
import kz.albevo.sdk.util.data.model.price.MultiCurrencyPriceResponse
import kz.albevo.sdk.util.data.model.price.PriceResponse
import kz.albevo.sdk.util.domain.model.price.CurrencyPrice
import kz.albevo.sdk.util.domain.model.price.MultiCurrencyPrice
import kz.albevo.sdk.util.domain.model.price.Price

/**
 * Turns queued message requests into their stored response form, the reverse of
 * [MessageQueueDataMapper]: one branch per outgoing message subtype.
 */
internal class MessageQueueResponseMapper {

    fun map(request: MessageQueueRequestData): MessageQueueRequestResponse {
        return MessageQueueRequestResponse(
            localId = request.localId,
            conversationId = request.conversationId,
            createdAt = request.createdAt,
            rawMessageText = request.rawMessageText,
            message = mapMessage(request.message),
            analyticsData = mapAnalytics(request.analyticsData),
            hasError = request.hasError
        )
    }

    private fun mapAnalytics(analytics: MessageQueueRequestAnalyticsData): MessageQueueRequestAnalyticsResponse {
        return MessageQueueRequestAnalyticsResponse(
            isAdvertAttached = analytics.isAdvertAttached,
            isOwnAdvert = analytics.isOwnAdvert,
            isAdvertPreviewAvailable = analytics.isAdvertPreviewAvailable,
            advertSource = analytics.advertSource,
            messageSource = analytics.messageSource.name,
            conversationAdvertData = mapConversationAdvert(analytics.conversationAdvertData),
            advertTypeInAdvertList = analytics.advertTypeInAdvertList,
            type = analytics.type
        )
    }

    private fun mapConversationAdvert(conversationAdvert: ConversationAdvertData?): ConversationAdvertResponse? {
        return conversationAdvert?.let {
            ConversationAdvertResponse(
                advertTitle = it.advertTitle,
                advertId = it.advertId,
                categoryId = it.categoryId,
                ownerId = it.ownerId,
                advertPrice = mapPrice(it.advertPrice),
                firstImagePath = it.firstImagePath,
                advertAnalyticsModel = it.advertAnalyticsModelSerialized
            )
        }
    }

    private fun mapPrice(price: Price): PriceResponse {
        return when (price) {
            is CurrencyPrice -> getCurrencyPrice(price)
            is MultiCurrencyPrice -> MultiCurrencyPriceResponse(
                originalPrice = getCurrencyPrice(price.originalPrice),
                chosenCurrencyPrice = getCurrencyPrice(price.chosenCurrencyPrice)
            )
            else -> PriceResponse(price.value)
        }
    }

    private fun getCurrencyPrice(price: CurrencyPrice): CurrencyPriceResponse {
        return CurrencyPriceResponse(value = price.value, currency = price.currency)
    }

    /**
     * Only the message types the queue holds can be stored; any other type throws
     * IllegalArgumentException, which the repository returns as an error.
     */
    private fun mapMessage(message: Message): MessageResponse {
        return when (message) {
            is OutgoingAudioMessage -> OutgoingAudioMessageResponse(
                type = message.type,
                text = message.text,
                receiverId = message.receiverId,
                destination = message.destination,
                filePath = message.filePath,
                audioLengthInSeconds = message.audioLengthInSeconds,
                localId = message.localId
            )
            is OutgoingDocumentMessage -> OutgoingDocumentMessageResponse(
                type = message.type,
                text = message.text,
                receiverId = message.receiverId,
                localId = message.localId,
                destination = message.destination,
                paths = message.paths,
                fileName = message.fileName
            )
            is OutgoingImageMessage -> OutgoingImageMessageResponse(
                type = message.type,
                text = message.text,
                receiverId = message.receiverId,
                destination = message.destination,
                imagePaths = message.imagePaths
            )
            is OutgoingLocationMessage -> OutgoingLocationMessageResponse(
                type = message.type,
                text = message.text,
                messageReceiver = getMessageReceiver(message.messageReceiver),
                localId = message.localId,
                lat = message.lat,
                lon = message.lon,
                zoom = message.zoom
            )
            is OutgoingTextMessage -> OutgoingTextMessageResponse(
                type = message.type,
                text = message.text,
                to = message.to,
                toId = message.toId,
                localId = message.localId
            )
            is ServerMessage -> ServerMessageResponse(
                type = message.type,
                text = message.text,
                id = message.id,
                localId = message.localId,
                isLocalMessage = message.isLocalMessage,
                isPending = message.isPending,
                createdAt = message.createdAt,
                isSystemMessage = message.isSystemMessage,
                messageComponents = message.messageComponents,
                messageAnalytics = message.messageAnalytics,
                messageStyle = message.messageStyle,
                readAt = message.readAt,
                isOther = message.isOther,
                chatMember = message.chatMember
            )
            else -> throw IllegalArgumentException("Unknown message type ${message::class.java.name}")
        }
    }

    private fun getMessageReceiver(messageReceiver: MessageReceiver): MessageReceiverResponse {
        return MessageReceiverResponse(
            id = messageReceiver.id,
            messageDestination = messageReceiver.messageDestination.name
        )
    }
}
