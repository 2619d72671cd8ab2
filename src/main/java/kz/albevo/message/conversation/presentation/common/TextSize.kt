/*
 * Tags a text size value with its unit, pixels or sp.
 */
package kz.albevo.message.conversation.presentation.common

sealed class TextSize(open val size: Int) {
    data class TextSizePixel(override val size: Int): TextSize(size)
    data class TextSizeSp(override val size: Int): TextSize(size)
}
