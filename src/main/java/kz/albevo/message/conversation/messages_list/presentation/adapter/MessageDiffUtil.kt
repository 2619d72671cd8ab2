package kz.albevo.message.conversation.messages_list.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import kz.albevo.message.conversation.messages_list.domain.model.MessageData

/**
 * Rows of the message list: a message is the same row while its local id stays, so a pending
 * message that gets its server id is rebound in place; a date separator is keyed by its day, and
 * the list holds at most one row of each other kind.
 */
internal object MessageDiffUtil : DiffUtil.ItemCallback<MessageData>() {

    override fun areItemsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
        return when {
            oldItem is MessageData.Message && newItem is MessageData.Message ->
                oldItem.localId == newItem.localId
            oldItem is MessageData.SeparatorDate && newItem is MessageData.SeparatorDate ->
                oldItem.timestamp == newItem.timestamp
            else -> oldItem::class == newItem::class
        }
    }

    override fun areContentsTheSame(oldItem: MessageData, newItem: MessageData): Boolean {
        return oldItem == newItem && oldItem.messageStyle == newItem.messageStyle
    }
}
