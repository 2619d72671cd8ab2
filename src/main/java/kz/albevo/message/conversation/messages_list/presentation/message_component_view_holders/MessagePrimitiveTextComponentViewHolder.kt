/*
 * Renders a plain text component of a chat message with its time and status. Each onBind stores
 * the message, shows or hides the text view based on its content, and renders the time through the
 * delegate using its default icons. A single long-click listener, built once in init, is attached
 * to both the root container and the text view. When pressed, it reads the stored message and
 * reports its local id, type, pending and error flags to the callback.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.adapter.MessageTimeRenderDelegate
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.inflate
import kz.albevo.sdk.util.extension.view.show

class MessagePrimitiveTextComponentViewHolder(
    parentView: ViewGroup,
    private val messageTimeRenderDelegate: MessageTimeRenderDelegate,
    private val onMessageComponentLongClickListener: (String, MessageType, Boolean, Boolean) -> Unit
) : MessageComponentViewHolder<MessageData.Message, MessageComponentData.PrimitiveText>(
    parentView.inflate(R.layout.layout_message_any_text),
    MessageComponentType.PrimitiveText
) {
    /**
     * Null until the first onBind, and while it is null the long-click listener returns false and
     * leaves the press unconsumed.
     */
    private var messageData: MessageData.Message? = null

    private val rootContainer: ViewGroup =
        itemView.findViewById(R.id.layout_message_any_text_root_container)

    private val textTextView: TextView =
        itemView.findViewById(R.id.layout_message_any_text_view)

    private val timeTextView: TextView =
        itemView.findViewById(R.id.layout_message_any_time_view)

    init {
        bindLongClickListener()
    }

    override fun onBind(
        messageData: MessageData.Message,
        messageComponentData: MessageComponentData.PrimitiveText,
        position: Int
    ) {
        // Set before binding the views so a recycled holder's long press reports this message
        // rather than a stale one.
        this.messageData = messageData

        bindText(messageComponentData)
        bindTime(messageData, messageComponentData)
    }

    private fun bindText(messageComponentData: MessageComponentData.PrimitiveText) {
        val text = messageComponentData.text
        // Both null and empty text hide the view with gone(), so it takes no layout space. The
        // else branch calls show() because a recycled holder may have been hidden by an earlier
        // bind.
        if (text.isNullOrEmpty()) {
            textTextView.gone()
        } else {
            textTextView.show()
            textTextView.text = text
        }
    }

    private fun bindTime(
        messageData: MessageData.Message,
        componentData: MessageComponentData
    ) {
        // No icon resources are passed here, so the delegate's parameter defaults decide the
        // status icons.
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

    private fun bindLongClickListener() {
        // One listener instance is shared by both views, so a press on either produces the same
        // callback and return value.
        val listener = View.OnLongClickListener {
            val messageData = this.messageData ?: return@OnLongClickListener false

            onMessageComponentLongClickListener(
                messageData.localId,
                messageData.messageType,
                messageData.isPending,
                messageData.isError
            )
            return@OnLongClickListener true
        }

        rootContainer.setOnLongClickListener(listener)
        // Registered on the text view as well, so a long press on the text itself also reaches the
        // callback.
        textTextView.setOnLongClickListener(listener)
    }
}
