/*
 * Shows the new-messages separator. onBind writes a count label that follows plural rules, then
 * may tint the label's background. It tints only the separator_shape layer of the layered
 * background, and only when the style has a background color. If any cast or lookup fails, the
 * drawable is left as it was.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.sdk.util.extension.view.inflate

class MessageSeparatorNewMessagesViewHolder(
    parentView: ViewGroup
) : MessageViewHolder<MessageData.SeparatorNewMessages>(
    parentView.inflate(R.layout.item_message_separator_new)
) {
    private val separatorNewMessagesTextView =
        itemView.findViewById<TextView>(R.id.layout_item_message_separator_text)

    override fun onBind(messageData: MessageData.SeparatorNewMessages, position: Int) {
        val context = separatorNewMessagesTextView.context
        separatorNewMessagesTextView.text =
            getSeparatorText(context, messageData.newMessages)
        changeBackground(separatorNewMessagesTextView, messageData)
    }

    private fun getSeparatorText(context: Context, newMessageSize: Int): String {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 3 gives the form for three with 3 filled in.
        return context.resources.getQuantityString(
            R.plurals.layout_item_message_separator_new_messages_text,
            newMessageSize,
            newMessageSize
        )
    }

    private fun changeBackground(
        separatorNewMessagesTextView: TextView,
        messageData: MessageData.SeparatorNewMessages
    ) {
        (separatorNewMessagesTextView.background as? LayerDrawable)
            ?.findDrawableByLayerId(R.id.separator_shape)
            ?.let { it as? GradientDrawable }
            ?.let { gradient ->
                messageData.messageStyle.background?.let { backgroundColor ->
                    gradient.setColor(backgroundColor)
                    // Recoloring the gradient layer in place keeps the other layers of the
                    // layered background.
                    separatorNewMessagesTextView.invalidate()
                }
            }
    }
}
