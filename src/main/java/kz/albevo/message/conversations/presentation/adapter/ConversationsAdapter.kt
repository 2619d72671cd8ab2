/*
 * Turns a list of ConversationBindingData into rows inflated from item_conversation. ListAdapter
 * compares each submitted list with the previous one through the private diff callback. It then
 * creates holders that all share one image loader factory and one click listener. Finally it hands
 * the item at each bound position to that holder's onBind.
 */
package kz.albevo.message.conversations.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.message.R
import kz.albevo.message.conversations.presentation.model.ConversationBindingData
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

internal const val CONVERSATIONS_VIEW_POOL_SIZE = 15

internal const val DEFAULT_VIEW_TYPE = 0

/**
 * Rows of the conversation list. Rows are the same conversation when their ids match, and are
 * rebound when any shown value changed.
 */
internal class ConversationsAdapter(
    private val imageLoaderRequestFactory: ImageLoaderRequestFactory,
    private val itemClickListener: (ConversationBindingData) -> Unit,
) : ListAdapter<ConversationBindingData, ConversationsViewHolder>(ConversationsDiffCallback) {

    /**
     * Every row uses one layout, so one constant type lets any recycled holder serve any position.
     */
    override fun getItemViewType(position: Int): Int = DEFAULT_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
        return ConversationsViewHolder(view, imageLoaderRequestFactory, itemClickListener)
    }

    override fun onBindViewHolder(holder: ConversationsViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    private object ConversationsDiffCallback : DiffUtil.ItemCallback<ConversationBindingData>() {

        override fun areItemsTheSame(oldItem: ConversationBindingData, newItem: ConversationBindingData): Boolean =
            oldItem.id == newItem.id

        /**
         * Data class equality covers every field, so a change in only unreadCounterText, for
         * example, still rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ConversationBindingData, newItem: ConversationBindingData): Boolean =
            oldItem == newItem
    }
}
