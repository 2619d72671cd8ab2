/*
 * Picks the analytics content type for a server message, or null when none applies. A rating
 * marker in the message analytics wins outright; otherwise the kind of the first component
 * decides, and an advert-first message is refined by whether any other component is text or audio.
 * A missing or empty component list, or an unlisted first kind, yields null.
 */
package kz.albevo.message.conversation.domain.model

import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.ServerMessage

private const val RATING_TYPE = "rating"

class ContentTypeAnalyticsMapper {

    fun map(serverMessage: ServerMessage): ConversationContentType? {
        val messageComponents = serverMessage.messageComponents
        // Checked before components, so a text message whose analytics contain "rating" still maps
        // to Rating, which reports "rating_score".
        if (hasRatingType(serverMessage)) {
            return ConversationContentType.Rating
        }
        // Only the first component's kind selects the branch; a null list or empty list reaches
        // the else branch through the safe calls.
        return when (messageComponents?.firstOrNull()?.kind) {
            MessageComponentType.Advert -> {
                // Text is tested before audio, so components [Advert, Audio, Text] give
                // TextAdvert, while [Advert, Audio] give AudioAdvert and [Advert] alone gives
                // Advert.
                when {
                    getServerMessageComponent(
                        messageComponents,
                        MessageComponentType.Text
                    ) != null -> ConversationContentType.TextAdvert
                    getServerMessageComponent(
                        messageComponents,
                        MessageComponentType.Audio
                    ) != null -> ConversationContentType.AudioAdvert
                    else -> ConversationContentType.Advert
                }
            }
            MessageComponentType.Image -> {
                ConversationContentType.Photo
            }
            MessageComponentType.Location -> {
                ConversationContentType.Map
            }
            MessageComponentType.Audio -> {
                ConversationContentType.Audio
            }
            MessageComponentType.Text -> {
                ConversationContentType.Text
            }
            else -> {
                null
            }
        }
    }

    private fun getServerMessageComponent(
        messageComponents: List<MessageComponent>?,
        messageComponentType: MessageComponentType
    ): MessageComponent? {
        return messageComponents?.firstOrNull {
            it.kind == messageComponentType
        }
    }

    private fun hasRatingType(serverMessage: ServerMessage): Boolean {
        // Matches on entry values, not keys; null analytics count as no rating.
        return serverMessage.messageAnalytics?.any { it.value == RATING_TYPE } ?: false
    }
}
