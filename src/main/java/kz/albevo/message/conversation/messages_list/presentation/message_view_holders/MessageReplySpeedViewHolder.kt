/*
 * Shows a reply-speed row in the conversation. onBind puts the ConversationReplySpeed text in the
 * label and shows the call button only when there are phone numbers. It then sets a button click
 * to call the constructor callback with the whole phone list, a null message id and
 * LOCATION_PARAM.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.message.domain.model.ConversationReplySpeed
import kz.albevo.sdk.util.extension.view.inflate

/** ViewHolder представления времени ответа. */
class MessageReplySpeedViewHolder(
    parentView: ViewGroup,
    private val callClickListener: (phoneNumber: List<String>, messageId: Long?, location: String) -> Unit
) : MessageViewHolder<MessageData.ReplySpeed>(parentView.inflate(R.layout.layout_message_reply_speed_item)) {

    private val messageTextView = itemView.findViewById<TextView>(R.id.conversation_message_reply_speed_text)
    private val callButton = itemView.findViewById<View>(R.id.conversation_message_reply_speed_button)

    override fun onBind(messageData: MessageData.ReplySpeed, position: Int) {
        bindMessageText(messageData.replySpeed)
        bindCallButton(messageData.replySpeed)
        setClickListener(messageData.replySpeed)
    }

    private fun bindMessageText(replySpeed: ConversationReplySpeed) {
        messageTextView.text = replySpeed.text
    }

    private fun bindCallButton(replySpeed: ConversationReplySpeed) {
        // An empty phone list hides the button, so its click listener cannot fire for that item.
        callButton.isVisible = replySpeed.phones.isNotEmpty()
    }

    private fun setClickListener(replySpeed: ConversationReplySpeed) {
        // The listener is replaced on every bind, so a reused holder reports the phones of the
        // item it now shows.
        callButton.setOnClickListener {
            callClickListener(replySpeed.phones, null, LOCATION_PARAM)
        }
    }
}
