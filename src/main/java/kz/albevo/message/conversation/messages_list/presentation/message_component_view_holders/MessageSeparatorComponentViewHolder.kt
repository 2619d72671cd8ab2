/*
 * Draws a separator component: the line takes its color from the style, and the container is
 * padded from the style with a fallback for each side.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.view.View
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.sdk.util.extension.view.inflate

private const val NO_PADDING = 0

class MessageSeparatorComponentViewHolder(
    parentView: ViewGroup
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.Separator>(
    parentView.inflate(R.layout.layout_message_separator),
    MessageComponentType.Separator,
) {
    private val separatorContainer: ViewGroup = itemView.findViewById(R.id.layout_message_separator_container)
    private val separatorLineView: View = itemView.findViewById(R.id.layout_message_separator_line)

    /**
     * Resolved once on first use; getDimension returns pixels as a float, which toInt truncates
     * where it is applied.
     */
    private val verticalPadding by lazy {
        itemView.resources.getDimension(R.dimen.view_medium_padding)
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Separator,
        position: Int
    ) {
        setBackgroundColor(messageComponentData)
        setMargins(messageComponentData)
    }

    private fun setBackgroundColor(messageComponentData: MessageComponentData.Separator) {
        // With no background color in the style, the line's background is not touched.
        messageComponentData.style.backgroundColor?.let {
            separatorLineView.setBackgroundColor(it)
        }
    }

    private fun setMargins(messageComponentData: MessageComponentData.Separator) {
        // With no style padding, all four sides come from zeros, so even top and bottom are 0. The
        // medium vertical padding applies only when a padding object exists but its top or bottom
        // is null. Example: a padding with only left 8 set gives left 8, top medium, right 0,
        // bottom medium.
        val padding = messageComponentData.style.padding ?: Padding(
            NO_PADDING,
            NO_PADDING,
            NO_PADDING,
            NO_PADDING
        )

        separatorContainer.setPadding(
            padding.paddingLeft ?: NO_PADDING,
            padding.paddingTop ?: verticalPadding.toInt(),
            padding.paddingRight ?: NO_PADDING,
            padding.paddingBottom ?: verticalPadding.toInt()
        )
    }
}
