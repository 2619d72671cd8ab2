/*
 * Maps one server message from the API model to the domain ServerMessage and fills defaults for
 * missing fields. Components are mapped one by one through the component mapper and style through
 * the style mapper, while analytics are wrapped as they arrive.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiServerMessageData
import kz.albevo.message.domain.model.message.ApiServerMessageStyleMapper
import kz.albevo.message.domain.model.message.MessageAnalytics
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.Mapper

private const val TEXT_KIND = "text"

private const val DEFAULT_ID = -1L

private const val DEFAULT_IS_INTERACTIVE = false

private const val DEFAULT_IS_OTHER = false

private const val DEFAULT_IS_SYSTEM_MESSAGE = false

class ApiServerMessageMapper(
    private val apiMessageComponentMapper: ApiMessageComponentMapper,
    private val apiServerMessageStyleMapper: ApiServerMessageStyleMapper,
) : Mapper<ApiServerMessageData, ServerMessage> {
    override fun map(value: ApiServerMessageData): ServerMessage {
        // A missing id becomes -1, and that same value is handed to every component mapped below.
        val id = value.id ?: DEFAULT_ID
        // Text components whose text is null or empty are dropped, so for items [text with "",
        // image] only the image reaches the component mapper. If items itself is null,
        // messageComponents stays null rather than becoming an empty list.
        val messageComponents = value.items?.mapNotNull { messageComponent ->
            val textMessageComponent = messageComponent.kind == TEXT_KIND &&
                    messageComponent.model?.text.isNullOrEmpty()

            if (textMessageComponent) null else
                apiMessageComponentMapper.map(messageComponent, id, value.createdAt.orEmpty())
        }

        val messageAnalytics = value.analytics?.let { analytics ->
            MessageAnalytics(analytics)
        }

        return ServerMessage(
            type = MessageType.findByValue(value.type.orEmpty()),
            text = value.text.orEmpty(),
            id = id,
            localId = value.localId.orEmpty(),
            createdAt = value.createdAt,
            isSystemMessage = value.isSystemMessage ?: DEFAULT_IS_SYSTEM_MESSAGE,
            messageComponents = messageComponents,
            messageAnalytics = messageAnalytics,
            messageStyle = apiServerMessageStyleMapper.map(value.messageStyle),
            readAt = value.readAt,
            isOther = value.isOther ?: DEFAULT_IS_OTHER,
            isInteractive = value.isInteractive ?: DEFAULT_IS_INTERACTIVE
        )
    }
}
