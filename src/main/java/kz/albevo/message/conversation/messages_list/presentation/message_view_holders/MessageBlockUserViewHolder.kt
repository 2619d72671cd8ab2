/*
 * Shows a block status panel for a BlockUser item. When isBlocked is true, the label and info
 * texts are filled in and the container is made visible. Otherwise the container is set to GONE
 * and the texts are left as they are.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.sdk.util.extension.view.inflate

internal class MessageBlockUserViewHolder(
    parentView: ViewGroup
) : MessageViewHolder<MessageData.BlockUser>(parentView.inflate(R.layout.layout_message_block_holder)) {
    private val blockStatusContainer: LinearLayout =
        itemView.findViewById(R.id.message_block_status_container)
    private val blockInfoTextView: TextView = itemView.findViewById(R.id.layout_message_block_status_info)
    private val blockLabelTextView: TextView = itemView.findViewById(R.id.layout_message_block_status_label)

    override fun onBind(messageData: MessageData.BlockUser, position: Int) {
        if (messageData.isBlocked) {
            bindBlockStatus(messageData)
            // The texts are written before the container is made visible.
            blockStatusContainer.visibility = View.VISIBLE
        } else {
            blockStatusContainer.visibility = View.GONE
        }
    }

    private fun bindBlockStatus(blockUserMessageData: MessageData.BlockUser) {
        // A null label or null info leaves the text view's current text, which on a reused holder
        // may come from an earlier bind.
        blockUserMessageData.blockLabel?.let { blockLabel ->
            blockLabelTextView.text = blockLabel
        }

        blockUserMessageData.blockInfo?.let { blockInfo ->
            blockInfoTextView.text = blockInfo
        }
    }
}
