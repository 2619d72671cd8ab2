/*
 * Base view holder for the message list that binds one MessageData subtype; onRecycle gives
 * subclasses an optional cleanup hook.
 */
package kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.message.conversation.messages_list.domain.model.MessageData

abstract class MessageViewHolder<T : MessageData>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun onBind(messageData: T, position: Int)

    /**
     * Does nothing unless a subclass overrides it.
     */
    open fun onRecycle() = Unit
}
