/*
 * Turns the components of a ServerMessage into the MessageComponentData items that the message
 * list renders, one item per component and in the same order. createMessageComponentsDataList
 * first drops trailing Time components. It then walks the remaining components and hands each
 * built item to the next call as its predecessor, so every item links back to the one before it.
 * getMessageComponentData maps each component type to its data class, then fills fields shared by
 * all items: message id, predecessor, position within the group, and style, analytics, link and
 * showDate taken from the model. Image sizing comes from the injected MessageImageSizeProvider,
 * and the injected default GeoPoint is used for locations whose coordinates cannot be parsed.
 */
package kz.albevo.message.conversation.messages_list.domain

import kz.albevo.location.domain.model.GeoPoint
import kz.albevo.message.R
import kz.albevo.message.conversation.domain.MessageImageSizeProvider
import kz.albevo.message.conversation.messages_list.domain.model.AdvertMessageComponentAdvertStatus
import kz.albevo.message.conversation.messages_list.domain.model.ElementInGroupType
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.audio.AudioInfo
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentModel
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.ServerMessage
import kz.albevo.sdk.util.Logger

/**
 * Substring looked for in a document's MIME type to choose the video icon; for example "video/mp4"
 * matches, while "application/pdf" does not.
 */
private const val VIDEO_FORMAT = "video"

private val TAG = Logger.makeLogTag("MessageComponentDataFactory")

class MessageComponentDataFactory(
    private val messageImageSizeProvider: MessageImageSizeProvider,
    private val defaultGeoPoint: GeoPoint
) {


    // A null component list yields an empty result. For components [Text, Time, Image, Time,
    // Time], only the final two Time entries are dropped, giving [Text, Time, Image]; a Time that
    // is not at the end is kept. Positions are counted after the drop, so Image is marked Last.
    fun createMessageComponentsDataList(serverMessage: ServerMessage): List<MessageComponentData> {
        // Trailing time components are dropped
        val messageComponents =
            serverMessage.messageComponents?.dropLastWhile { it.kind == MessageComponentType.Time }.orEmpty()
        // Is -1 for an empty list, but then mapIndexed never calls the builder, so the value is
        // not used.
        val messageComponentsLastIndex = messageComponents.lastIndex
        // Captured and reassigned inside the lambda. mapIndexed runs in index order, so each call
        // sees the item built for the previous index, and the first call sees null.
        var previousComponentData: MessageComponentData? = null

        return messageComponents.mapIndexed { index, messageComponent ->
            getMessageComponentData(
                serverMessage = serverMessage,
                currentComponent = messageComponent,
                previousComponentData = previousComponentData,
                currentComponentPosition = index,
                messageComponentsLastIndex = messageComponentsLastIndex
            ).also { previousComponentData = it }
        }
    }

    @Suppress("LongMethod")
    private fun getMessageComponentData(
        serverMessage: ServerMessage,
        currentComponent: MessageComponent,
        previousComponentData: MessageComponentData?,
        currentComponentPosition: Int,
        messageComponentsLastIndex: Int
    ): MessageComponentData {
        val messageComponentModel = currentComponent.model
        // PrimitiveText kinds are resolved through getComponentType before the branch is chosen,
        // so that type is replaced by the component's `default` value.
        val componentType = currentComponent.getComponentType()
        val messageComponentData: MessageComponentData = when (componentType) {
            MessageComponentType.Text -> MessageComponentData.Text(
                text = messageComponentModel.text
            )
            MessageComponentType.Title -> MessageComponentData.Title(
                text = messageComponentModel.text,
                iconUrl = messageComponentModel.icon
            )
            MessageComponentType.LabelValueText -> MessageComponentData.LabelValueText(
                label = messageComponentModel.label,
                value = messageComponentModel.value
            )
            // Preview and full image each fall back to the other URL when missing. If both are
            // null, both become empty strings.
            MessageComponentType.Image -> MessageComponentData.Image(
                previewUrl = messageComponentModel.preview ?: messageComponentModel.image.orEmpty(),
                imageSize = messageImageSizeProvider.getActualImageSize(serverMessage, currentComponent),
                fullImageUrl = messageComponentModel.image ?: messageComponentModel.preview.orEmpty()
            )
            MessageComponentType.Button -> MessageComponentData.Button(
                text = messageComponentModel.text
            )
            MessageComponentType.ActionButton -> MessageComponentData.ActionButton(
                text = messageComponentModel.text,
                actionData = messageComponentModel.actionData
            )
            MessageComponentType.ExtendedButton -> MessageComponentData.ExtendedButton(
                text = messageComponentModel.text,
                description = messageComponentModel.description
            )
            MessageComponentType.SavedSearchButton -> MessageComponentData.SavedSearchButton(
                text = messageComponentModel.text,
                searchQuery = messageComponentModel.data?.searchQuery
            )
            MessageComponentType.SavedSearchExtendButton -> MessageComponentData.SavedSearchExtendButton(
                text = messageComponentModel.text,
                queryId = messageComponentModel.data?.queryId
            )
            MessageComponentType.SavedSearchToggle -> MessageComponentData.SavedSearchToggle(
                text = messageComponentModel.text,
                queryId = messageComponentModel.data?.queryId
            )
            MessageComponentType.Separator -> MessageComponentData.Separator()
            MessageComponentType.Step -> MessageComponentData.Step(
                stepText = messageComponentModel.text,
                stepNumber = messageComponentModel.step,
                hasDashedLine = messageComponentModel.hasDashedLine
            )
            MessageComponentType.Advert -> MessageComponentData.Advert(
                advertId = messageComponentModel.id,
                imageUrl = messageComponentModel.image,
                title = messageComponentModel.title,
                price = messageComponentModel.price,
                iconUrl = messageComponentModel.iconUrl,
                characterization = messageComponentModel.characterization,
                advertStatus = when {
                    messageComponentModel.inArchive -> AdvertMessageComponentAdvertStatus.Archive
                    messageComponentModel.inDelete -> AdvertMessageComponentAdvertStatus.Delete
                    else -> AdvertMessageComponentAdvertStatus.Live
                },
                hasQuote = messageComponentModel.hasQuote,
                phones = messageComponentModel.phones,
                ownerId = messageComponentModel.ownerId,
                advertLink = messageComponentModel.advertLink,
                storage = messageComponentModel.storage,
                rating = messageComponentModel.rating,
                badge = messageComponentModel.badge
            )
            MessageComponentType.AdvertImage -> MessageComponentData.AdvertImage(
                advertTitle = messageComponentModel.advertTitle,
                imageUrl = messageComponentModel.image.orEmpty(),
                advertStatus = when {
                    messageComponentModel.inArchive -> AdvertMessageComponentAdvertStatus.Archive
                    messageComponentModel.inDelete -> AdvertMessageComponentAdvertStatus.Delete
                    else -> AdvertMessageComponentAdvertStatus.Live
                },
                advertLink = messageComponentModel.advertLink,
                storage = messageComponentModel.storage
            )
            MessageComponentType.Time -> MessageComponentData.Time(
                messageComponentModel.text
            )
            MessageComponentType.Line -> MessageComponentData.Line(
                messageComponentModel.text
            )
            MessageComponentType.InfoBlock -> MessageComponentData.InfoBlock(
                text = messageComponentModel.text,
                imagePath = messageComponentModel.image
            )
            MessageComponentType.Audio -> MessageComponentData.Audio(
                audioInfo = requireNotNull(messageComponentModel.audioUrl).let {
                    AudioInfo(
                        downloadUrl = it,
                        duration = messageComponentModel.audioLength,
                        autoDownload = true
                    )
                }
            )
            // Falls back to defaultGeoPoint unless lat, lon and zoom all parse (see getGeoPoint).
            MessageComponentType.Location -> MessageComponentData.Location(
                geoPoint = messageComponentModel.getGeoPoint()
            )
            MessageComponentType.SwindlerWarning -> MessageComponentData.SwindlerWarning(
                text = messageComponentModel.text,
                imagePath = messageComponentModel.image
            )
            MessageComponentType.Rating -> MessageComponentData.Rating(
                advertId = messageComponentModel.id,
                eventParameters = messageComponentModel.eventParameters,
                rating = messageComponentModel.rating,
                ratingUrl = messageComponentModel.ratingUrl,
                lowRatingDescription = messageComponentModel.lowRatingDescription,
                highRatingDescription = messageComponentModel.highRatingDescription
            )
            MessageComponentType.BlankBlock -> MessageComponentData.BlankBlock(
                text = messageComponentModel.text,
                imagePath = messageComponentModel.image
            )
            MessageComponentType.Rate -> MessageComponentData.Rate(
                options = messageComponentModel.options,
                thanksText = messageComponentModel.thanksText
            )
            MessageComponentType.Document -> MessageComponentData.Document(
                text = messageComponentModel.originalName,
                isLoading = messageComponentModel.isLoading && !serverMessage.isErrorState,
                mimeType = messageComponentModel.mimeType,
                document = messageComponentModel.document,
                size = messageComponentModel.size,
                createdAt = messageComponentModel.createdAt,
                iconResId = getIconTypeFileMessage(messageComponentModel)
            )
            MessageComponentType.ButtonsGrid -> MessageComponentData.ButtonsGrid(
                buttons = messageComponentModel.buttons
            )
            MessageComponentType.SupportBotButton -> MessageComponentData.SupportBotButton(
                button = messageComponentModel.supportBotButton
            )
            MessageComponentType.RateBotButtons -> MessageComponentData.RateBotButtons(
                rateButtons = messageComponentModel.buttons
            )
            // Missing text fields become empty strings, and the button is shown only when
            // advertLink is non-null.
            MessageComponentType.AgentAdvert -> MessageComponentData.AgentAdvert(
                fullImageUrl = messageComponentModel.image ?: messageComponentModel.preview.orEmpty(),
                title = messageComponentModel.title.orEmpty(),
                titleColor = messageComponentModel.titleColor,
                price = messageComponentModel.price.orEmpty(),
                description = messageComponentModel.description.orEmpty(),
                advertLink = messageComponentModel.advertLink,
                badge = messageComponentModel.badge,
                expirationAtDate = messageComponentModel.expirationAtDate,
                shouldShowButton = messageComponentModel.advertLink != null
            )
            else -> {
                // Reached for any type that has no branch above. The whole message's text is then
                // shown as plain text in place of the component.
                Logger.e(TAG, "Could not define $currentComponent")
                MessageComponentData.PrimitiveText(
                    text = serverMessage.text
                )
            }
        }
        // These fields are set after the when block so that every branch, including the fallback,
        // gets them. The model's style, analytics, link and showDate are copied without change.
        messageComponentData.messageId = serverMessage.id
        messageComponentData.previousMessageComponentData = previousComponentData
        messageComponentData.elementInGroupType = getInGroupType(
            messageComponentsLastIndex,
            currentComponentPosition
        )
        messageComponentData.style = messageComponentModel.style
        messageComponentData.analytics = messageComponentModel.analytics
        messageComponentData.link = messageComponentModel.link
        messageComponentData.showDate = messageComponentModel.showDate
        return messageComponentData
    }

    // Position 0 must be tested for Single before First, or a lone component would be marked
    // First. With one component, index 0 equals lastIndex 0, so it is Single. With three
    // components, indices 0, 1 and 2 give First, Middle and Last.
    private fun getInGroupType(messageComponentsLastIndex: Int, currentComponentPosition: Int): ElementInGroupType {
        return when {
            currentComponentPosition == 0 && currentComponentPosition == messageComponentsLastIndex ->
                ElementInGroupType.Single
            currentComponentPosition == 0 ->
                ElementInGroupType.First
            currentComponentPosition == messageComponentsLastIndex ->
                ElementInGroupType.Last
            else ->
                ElementInGroupType.Middle
        }
    }

    private fun MessageComponent.getComponentType(): MessageComponentType {
        return when (kind) {
            // Only the PrimitiveText kind is redirected; every other kind is returned unchanged.
            MessageComponentType.PrimitiveText -> `default`
            else -> kind
        }
    }

    // All three strings must parse, or the default point is returned. For example, lat "43.2", lon
    // "76.9" and zoom "12" give GeoPoint(43.2, 76.9, 12), but a zoom of "12.5" fails toIntOrNull,
    // so defaultGeoPoint is used. A null field is treated like an unparsable one.
    private fun MessageComponentModel.getGeoPoint(): GeoPoint {
        val lat = lat?.toDoubleOrNull()
        val lng = lon?.toDoubleOrNull()
        val zoom = zoom?.toIntOrNull()
        return if (lat != null && lng != null && zoom != null) {
            GeoPoint(lat, lng, zoom)
        } else {
            defaultGeoPoint
        }
    }

    private fun getIconTypeFileMessage(messageComponentModel: MessageComponentModel): Int {
        // String.contains here is case-sensitive, so only the lowercase "video" matches. Every
        // other MIME type gets the generic blue file icon.
        return if (messageComponentModel.mimeType.contains(VIDEO_FORMAT)) {
            R.drawable.ic_file_video_format
        } else {
            R.drawable.ic_file_blue
        }
    }
}
