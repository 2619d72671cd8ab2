/*
 * Renders a single line of HTML text with optional color, size and background overrides, plus a
 * time label. The `TextView`'s layout color, size and background are saved at construction. Each
 * bind first resets the view to those saved values and then applies the style overrides that are
 * present, so styles from a previous item do not carry over when a holder is recycled.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.setHtmlText
import kz.albevo.sdk.util.extension.view.inflate

class MessageLineComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Line>(
    itemView = parentView.inflate(R.layout.layout_message_line_item),
    messageComponentType = MessageComponentType.Line
) {

    private val textTextView: TextView =
        itemView.findViewById<TextView>(R.id.layout_message_line_item_text)

    private val timeTextView: TextView =
        itemView.findViewById<TextView>(R.id.layout_message_line_item_time_view)

    /**
     * These three defaults are captured once, before any bind changes the view.
     */
    private val defaultTextColors = textTextView.textColors

    /**
     * `textSize` is reported in pixels, which is why the reset uses `COMPLEX_UNIT_PX`.
     */
    private val defaultTextSizePx = textTextView.textSize

    private val defaultBackgroundState = textTextView.background?.constantState

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Line,
        position: Int,
    ) {
        bindText(messageComponentData)
        bindTime(messageData, messageComponentData)
        // Styling runs after the text is set, and it starts by resetting to the saved defaults.
        setTextStyle(messageComponentData)
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData,
    ) {
        messageTimeRenderDelegate.bind(
            time = messageData.createdAt,
            isRead = messageData.isRead,
            isPending = messageData.isPending,
            isError = messageData.isError,
            shouldShowTime = shouldShowTime(componentData),
            messageDirectionType = messageData.messageDirectionType,
            textView = timeTextView
        )
    }

    private fun bindText(messageComponentData: MessageComponentData.Line) {
        // A null text becomes an empty string, which clears the previous item's text.
        val textString = messageComponentData.text.orEmpty()
        textTextView.setHtmlText(textString)
        textTextView.isClickable = true
    }

    private fun setTextStyle(messageComponentData: MessageComponentData.Line) = with(messageComponentData.style) {
        textTextView.setTextColor(defaultTextColors)
        textTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizePx)
        textTextView.background = defaultBackgroundState?.newDrawable()
        textColor?.let { currentTextColor ->
            textTextView.setTextColor(currentTextColor)
        }
        // Both size fields are applied in turn. If both are set, `textSize` wins because it is
        // applied last: for example, `fontSize` 12 followed by `textSize` 16 leaves a size of 16
        // in `textSizeUnit`.
        fontSize?.let { fontSize ->
            textTextView.setTextSize(fontSizeUnit, fontSize)
        }
        textSize?.let { textSize ->
            textTextView.setTextSize(textSizeUnit, textSize)
        }
        // Only the TextView background is set; a null color keeps the layout's default background.
        textBackgroundColor?.let { backgroundColor ->
            textTextView.setBackgroundColor(backgroundColor)
        }
    }
}
