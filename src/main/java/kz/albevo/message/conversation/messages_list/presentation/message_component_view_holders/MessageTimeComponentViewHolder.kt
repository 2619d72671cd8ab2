/*
 * Renders a component that holds only the message time. The layout's single text view receives,
 * through MessageTimeRenderDelegate, the parent message's timestamp, its read, pending and error
 * flags, and its direction. Whether the time shows at all comes from shouldShowTime applied to the
 * component. The holder keeps no state between binds, so each onBind fully rewrites the view from
 * its arguments.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.sdk.util.extension.view.inflate

class MessageTimeComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate
) :
    MessageComponentViewHolder<MessageData.Message, MessageComponentData.Time>(
        parentView.inflate(R.layout.layout_message_any_time, false),
        MessageComponentType.Time
    ) {

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_any_time_text_view)

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.Time,
        position: Int
    ) {
        bindTime(messageData, messageComponentData)
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
        // Same arguments in the same order as the other component holders, pointed at this
        // layout's time view.
        messageTimeRenderDelegate.bind(
            messageData.createdAt,
            messageData.isRead,
            messageData.isPending,
            messageData.isError,
            shouldShowTime(componentData),
            messageData.messageDirectionType,
            timeTextView
        )
    }
}
