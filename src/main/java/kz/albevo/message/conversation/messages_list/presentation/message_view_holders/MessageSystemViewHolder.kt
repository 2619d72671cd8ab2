/*
 * Shows a system message built from one child view per component. onBind takes a component holder
 * from the shared pool for each component, binds it, adds its view to the container and reports
 * the component as shown. onRecycle undoes this: it removes the views, unbinds each holder and
 * returns it to the pool, then clears the tracking list.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.view.ViewGroup
import android.widget.LinearLayout
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.MessageComponentViewHoldersPool
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.sdk.util.extension.view.inflate

class MessageSystemViewHolder(
    parentView: ViewGroup,
    private val onMessageComponentShown: (MessageComponentPositionData) -> Unit,
    private val messageComponentViewHoldersPool: MessageComponentViewHoldersPool
) : MessageViewHolder<MessageData.Message>(
    parentView.inflate(R.layout.item_message_system)
) {
    private val systemMessageContainer: LinearLayout =
        itemView.findViewById(R.id.item_message_system_container)
    /**
     * Holders lent by the pool to this row, in the order their views were added.
     */
    private val messageComponentViewHolders =
        mutableListOf<MessageComponentViewHolder<MessageData.Message, MessageComponentData>>()

    override fun onBind(messageData: MessageData.Message, position: Int) {
        bindComponents(messageData)
    }

    override fun onRecycle() {
        // Views are detached before the holders go back to the pool, so a reused holder's itemView
        // has no parent when another container adds it.
        systemMessageContainer.removeAllViews()
        messageComponentViewHolders.forEach { messageComponentViewHolder ->
            messageComponentViewHolder.unbind()
            messageComponentViewHoldersPool.releaseMessageComponentViewHolder(messageComponentViewHolder)
        }
        messageComponentViewHolders.clear()
    }

    private fun bindComponents(messageData: MessageData.Message) {
        // Read once, so every component gets the same position in bind and in the shown event.
        val position = adapterPosition
        messageData.messageComponents.forEach { component ->
            messageComponentViewHoldersPool
                .getMessageComponentViewHolder(systemMessageContainer, component.messageComponentType)
                .also { messageComponentViewHolders.add(it) }
                .apply { bind(messageData, component, position) }
                .also { viewHolder -> systemMessageContainer.addView(viewHolder.itemView) }
                .also { onMessageComponentShown.invoke(MessageComponentPositionData(component, position)) }
        }
        systemMessageContainer.invalidate()
    }
}
