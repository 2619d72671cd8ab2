/*
 * Shows a date separator row in the message list; the label takes the model's ready-made dateText,
 * with no date formatting done here.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.sdk.util.extension.view.inflate

class MessageSeparatorDateViewHolder(parentView: ViewGroup) : MessageViewHolder<MessageData.SeparatorDate>(
    parentView.inflate(R.layout.item_message_separator_date)
) {
    /**
     * This label id is the same one the new-messages separator holder looks up in its own layout.
     */
    private val separatorDateText = itemView.findViewById<TextView>(R.id.layout_item_message_separator_text)

    override fun onBind(messageData: MessageData.SeparatorDate, position: Int) {
        separatorDateText.text = messageData.dateText
    }
}
