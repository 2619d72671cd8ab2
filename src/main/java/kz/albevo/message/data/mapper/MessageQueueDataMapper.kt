/*
 * Rebuilds a queued outgoing-message request from its stored response form into domain models. map
 * copies the request fields and delegates to mapMessage and mapAnalytics, and analytics in turn
 * maps the optional advert and its price. mapMessage picks a builder by the concrete response
 * subtype, and nested receivers, enum names and prices are converted along the way. The class
 * holds no state, so its calls can come in any order.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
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
import kz.albevo.message.domain.model.MessageDestination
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

internal class MessageQueueDataMapper {

    /**
     * Scalar fields are copied unchanged; only the message and the analytics need conversion. Any
     * exception from an enum lookup below propagates out of this call.
     */
    fun map(request: MessageQueueRequestResponse): MessageQueueRequestData {
        return MessageQueueRequestData(
            localId = request.localId,
            conversationId = request.conversationId,
            createdAt = request.createdAt,
            rawMessageText = request.rawMessageText,
            message = mapMessage(request.message),
            hasError = request.hasError,
            analyticsData = mapAnalytics(request.analyticsData)
        )
    }

    /**
     * messageSource is stored as an enum constant name, and MessageSource.valueOf throws
     * IllegalArgumentException if the stored text matches no constant exactly; the match is
     * case-sensitive.
     */
    private fun mapAnalytics(analytics: MessageQueueRequestAnalyticsResponse): MessageQueueRequestAnalyticsData {
        return MessageQueueRequestAnalyticsData(
            isAdvertAttached = analytics.isAdvertAttached,
            isOwnAdvert = analytics.isOwnAdvert,
            isAdvertPreviewAvailable = analytics.isAdvertPreviewAvailable,
            advertSource = analytics.advertSource,
            messageSource = MessageSource.valueOf(analytics.messageSource),
            conversationAdvertData = mapConversationAdvert(analytics.conversationAdvertData),
            advertTypeInAdvertList = analytics.advertTypeInAdvertList,
            type = analytics.type
        )
    }

    /**
     * Null in, null out: a request without an attached advert keeps conversationAdvertData null.
     * The advert's analytics model is carried over in serialized form under a different field
     * name.
     */
    private fun mapConversationAdvert(conversationAdvert: ConversationAdvertResponse?): ConversationAdvertData? {
        return conversationAdvert?.let {
            ConversationAdvertData(
                advertTitle = it.advertTitle,
                advertId = it.advertId,
                categoryId = it.categoryId,
                ownerId = it.ownerId,
                advertPrice = mapPrice(it.advertPrice),
                firstImagePath = it.firstImagePath,
                advertAnalyticsModelSerialized = it.advertAnalyticsModel
            )
        }
    }

    /**
     * Dispatches on the runtime subtype. Single-currency and multi-currency prices keep their
     * extra fields, and any other PriceResponse is reduced to a plain Price holding only its
     * value. The checks run top to bottom, so the first matching branch wins.
     */
    private fun mapPrice(price: PriceResponse): Price {
        return when (price) {
            is CurrencyPriceResponse -> getCurrencyPrice(price)
            is MultiCurrencyPriceResponse -> getMultiCurrencyPrice(price)
            else -> getPrice(price)
        }
    }

    private fun getPrice(price: PriceResponse): Price {
        return Price(price.value)
    }

    /**
     * Keeps the value and currency together; it is used directly and for both halves of a
     * multi-currency price.
     */
    private fun getCurrencyPrice(price: CurrencyPriceResponse): CurrencyPrice {
        return CurrencyPrice(value = price.value, currency = price.currency)
    }

    /**
     * Both the original price and the chosen-currency price are converted with the same
     * single-currency helper.
     */
    private fun getMultiCurrencyPrice(price: MultiCurrencyPriceResponse): MultiCurrencyPrice {
        return MultiCurrencyPrice(
            originalPrice = getCurrencyPrice(price.originalPrice),
            chosenCurrencyPrice = getCurrencyPrice(price.chosenCurrencyPrice)
        )
    }

    /**
     * The when has no else branch, so it compiles only because it covers every subtype of
     * MessageResponse, and adding a subtype requires a new branch here. Text responses go to the
     * getOutgoingLocationMessage overload that takes an OutgoingTextMessageResponse.
     */
    private fun mapMessage(messageResponse: MessageResponse): Message {
        return when (messageResponse) {
            is OutgoingAudioMessageResponse -> {
                getOutgoingAudioMessage(messageResponse)
            }
            is OutgoingDocumentMessageResponse -> {
                getOutgoingDocumentMessage(messageResponse)
            }
            is OutgoingImageMessageResponse -> {
                getOutgoingImageMessage(messageResponse)
            }
            is OutgoingLocationMessageResponse -> {
                getOutgoingLocationMessage(messageResponse)
            }
            is OutgoingTextMessageResponse -> {
                getOutgoingLocationMessage(messageResponse)
            }
            is ServerMessageResponse -> {
                getServerMessage(messageResponse)
            }
        }
    }


    /**
     * Copies fields one to one; the file path and the duration in seconds are kept as stored.
     */
    private fun getOutgoingAudioMessage(messageResponse: OutgoingAudioMessageResponse): OutgoingAudioMessage {
        return OutgoingAudioMessage(
            receiverId = messageResponse.receiverId,
            destination = messageResponse.destination,
            filePath = messageResponse.filePath,
            audioLengthInSeconds = messageResponse.audioLengthInSeconds,
            localId = messageResponse.localId
        )
    }

    /**
     * Copies fields one to one; the file name and paths are passed through without change.
     */
    private fun getOutgoingDocumentMessage(messageResponse: OutgoingDocumentMessageResponse): OutgoingDocumentMessage {
        return OutgoingDocumentMessage(
            receiverId = messageResponse.receiverId,
            destination = messageResponse.destination,
            fileName = messageResponse.fileName,
            paths = messageResponse.paths,
            localId = messageResponse.localId
        )
    }

    private fun getOutgoingImageMessage(messageResponse: OutgoingImageMessageResponse): OutgoingImageMessage {
        return OutgoingImageMessage(
            receiverId = messageResponse.receiverId,
            destination = messageResponse.destination,
            imagePaths = messageResponse.imagePaths,
        )
    }

    /**
     * The audio, document and image builders take receiverId and destination directly, but this
     * one nests them in a MessageReceiver built by getMessageReceiver.
     */
    private fun getOutgoingLocationMessage(messageResponse: OutgoingLocationMessageResponse): OutgoingLocationMessage {
        return OutgoingLocationMessage(
            messageReceiver = getMessageReceiver(messageResponse.messageReceiver),
            localId = messageResponse.localId,
            lat = messageResponse.lat,
            lon = messageResponse.lon,
            zoom = messageResponse.zoom
        )
    }

    /**
     * This overload is chosen by parameter type; despite the shared name, it builds an
     * OutgoingTextMessage and copies the recipient, text and local id.
     */
    private fun getOutgoingLocationMessage(messageResponse: OutgoingTextMessageResponse): OutgoingTextMessage {
        return OutgoingTextMessage(
            to = messageResponse.to,
            toId = messageResponse.toId,
            text = messageResponse.text,
            localId = messageResponse.localId
        )
    }

    /**
     * Every field, including the components, analytics, style and chat member that already have
     * domain types, is passed straight through, and only the wrapper type changes. Unlike
     * ApiServerMessageMapper, this step applies no defaults or filtering.
     */
    private fun getServerMessage(messageResponse: ServerMessageResponse): ServerMessage {
        return ServerMessage(
            type = messageResponse.type,
            text = messageResponse.text,
            id = messageResponse.id,
            localId = messageResponse.localId,
            isLocalMessage = messageResponse.isLocalMessage,
            isPending = messageResponse.isPending,
            createdAt = messageResponse.createdAt,
            isSystemMessage = messageResponse.isSystemMessage,
            messageComponents = messageResponse.messageComponents,
            messageAnalytics = messageResponse.messageAnalytics,
            messageStyle = messageResponse.messageStyle,
            readAt = messageResponse.readAt,
            isOther = messageResponse.isOther,
            chatMember = messageResponse.chatMember
        )
    }

    /**
     * The destination is stored as a constant name and restored with MessageDestination.valueOf,
     * which throws IllegalArgumentException for an unknown name and aborts the whole map call.
     */
    private fun getMessageReceiver(messageReceiverResponse: MessageReceiverResponse): MessageReceiver {
        return MessageReceiver(
            id = messageReceiverResponse.id,
            messageDestination = MessageDestination.valueOf(messageReceiverResponse.messageDestination),
        )
    }
}
