/*
 * Renders a support-bot button component as a styled Button with the message time, and forwards
 * taps to a required callback together with the component data and its bound position. onBind
 * styles the button first, then the time, then the tap handler.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import kz.albevo.message.R
import kz.albevo.message.common.presentation.BackgroundColorDrawableFactory
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentButton
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate

class MessageSupportBotButtonComponentViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentClicked: (MessageComponentData, Int) -> Unit,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.SupportBotButton>(
    parentView.inflate(R.layout.layout_message_button),
    MessageComponentType.SupportBotButton,
) {
    private val button: Button = itemView.findViewById(R.id.layout_message_button)
    private val timeTextView: TextView = itemView.findViewById(R.id.layout_message_button_time_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.SupportBotButton,
        position: Int
    ) {
        bindButton(messageComponentData.button)
        bindTime(messageData, messageComponentData)
        bindClickListener(messageComponentData, position)
    }

    private fun bindButton(messageComponentButton: MessageComponentButton?) {
        // The text appearance is reapplied on every bind and must come before setTextColor, since
        // it also sets a text color and would otherwise overwrite the style's color.
        TextViewCompat.setTextAppearance(button, R.style.MessageView_Button)

        messageComponentButton?.style?.textColor?.let {
            button.setTextColor(it)
        }

        // A null button model sets null text, which a TextView shows as empty.
        button.text = messageComponentButton?.text

        // getDimension returns the corner radius in pixels. A new background drawable is built on
        // every bind from this radius and the style's background color, which may be null.
        val cornerRadius = itemView.resources.getDimension(R.dimen.items_message_buttons_corner)
        button.background = BackgroundColorDrawableFactory(
            color = messageComponentButton?.style?.backgroundColor,
            cornerRadius = cornerRadius,
        ).createDrawable()
    }

    private fun bindTime(messageData: MessageData.Message, componentData: MessageComponentData) {
        messageTimeRenderDelegate.bind(
            messageData.createdAt,
            messageData.isRead,
            messageData.isPending,
            messageData.isError,
            shouldShowTime(componentData),
            messageData.messageDirectionType,
            timeTextView,
        )
    }

    private fun bindClickListener(
        messageComponentData: MessageComponentData.SupportBotButton,
        position: Int
    ) {
        // Setting the listener on each bind replaces the previous one, so a recycled holder
        // reports its current data and position, not a former item's.
        button.setOnClickListener {
            onMessageComponentClicked(
                messageComponentData,
                position,
            )
        }
    }

}
