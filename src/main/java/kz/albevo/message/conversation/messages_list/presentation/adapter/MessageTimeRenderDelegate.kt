/*
 * Defines how a message's time and delivery status are drawn into a TextView; the four icon
 * parameters default to drawables from the message module, so callers may pass only the time,
 * flags, direction and view.
 */
package kz.albevo.message.conversation.messages_list.presentation.adapter

import android.widget.TextView
import androidx.annotation.DrawableRes
import java.util.Date
import kz.albevo.message.R
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType

private const val DEFAULT_TIME_PATTERN = "H:mm"

/**
 * Делегат для управления состоянием времени сообщений в адаптере
 * */
interface MessageTimeRenderDelegate {

    /**
     * In the shown default implementation, shouldShowTime false hides the view, and for outgoing
     * messages error outranks pending, which outranks read, then sent.
     */
    fun bind(
        time: Date?,
        isRead: Boolean,
        isPending: Boolean,
        isError: Boolean,
        shouldShowTime: Boolean,
        messageDirectionType: MessageDirectionType,
        textView: TextView,
        @DrawableRes sendRes: Int = R.drawable.ic_conversation_item_status_send,
        @DrawableRes readRes: Int = R.drawable.ic_conversation_item_status_read,
        @DrawableRes pendingRes: Int = R.drawable.ic_message_pending,
        @DrawableRes errorRes: Int = R.drawable.ic_error_message_send
    )
}
