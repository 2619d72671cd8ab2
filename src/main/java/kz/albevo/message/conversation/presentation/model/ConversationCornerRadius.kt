/*
 * Tags a corner radius as Small or Big; both default to zero.
 */
package kz.albevo.message.conversation.presentation.model

sealed class ConversationCornerRadius(open val radius: Float) {
    data class Small(override val radius: Float = 0f) : ConversationCornerRadius(radius)

    data class Big(override val radius: Float = 0f) : ConversationCornerRadius(radius)
}
