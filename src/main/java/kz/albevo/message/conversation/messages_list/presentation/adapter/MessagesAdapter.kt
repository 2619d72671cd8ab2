/*
 * Feeds a RecyclerView with MessageData rows. getItemViewType maps each item's subtype, and for
 * messages its system flag and direction, to an integer id. onCreateViewHolder builds the holder
 * matching that id, and onBindViewHolder hands it the item. Bubble and system holders all receive
 * one shared component factory and pool, built from the constructor's listeners. updateMessages
 * submits a copy of the list, which ListAdapter diffs with MessageDiffUtil.
 */
package kz.albevo.message.conversation.messages_list.presentation.adapter

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.domain.model.MessageDirectionType
import kz.albevo.message.conversation.messages_list.presentation.MessageComponentViewHolderFactory
import kz.albevo.message.conversation.messages_list.presentation.MessageComponentViewHoldersPool
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageBlockUserViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageBubbleViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageReplySpeedViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageSeparatorDateViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageSeparatorNewMessagesViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.MessageSystemViewHolder
import kz.albevo.message.conversation.messages_list.presentation.message_view_holders.base.MessageViewHolder
import kz.albevo.message.conversation.presentation.model.MessageComponentPositionData
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory

/**
 * These ids are returned by getItemViewType and matched in onCreateViewHolder. Incoming and
 * outgoing bubbles use the same holder class but keep separate ids, so RecyclerView keeps their
 * recycled views apart.
 */
private const val INCOMING_BUBBLE_VIEW_TYPE = 0
private const val OUTGOING_BUBBLE_VIEW_TYPE = 1
private const val SEPARATOR_DATE_VIEW_TYPE = 2
private const val SEPARATOR_NEW_MESSAGES_VIEW_TYPE = 3
private const val SYSTEM_MESSAGE_VIEW_TYPE = 4
private const val BLOCK_USER_VIEW_TYPE = 5
private const val REPLY_SPEED_VIEW_TYPE = 6

internal class MessagesAdapter(
    private val callClickListener: (List<String>, Long?, String) -> Unit,
    private val messageComponentShowListener: (MessageComponentPositionData) -> Unit,
    messageComponentLongClickListener: (String, MessageType, Boolean, Boolean) -> Unit,
    messageComponentClickListener: (MessageComponentData, Int) -> Unit,
    ratingClickListener: (String, Context) -> Unit,
    messageTimeRenderDelegate: MessageTimeRenderDelegate,
    imageLoadManager: ImageLoaderRequestFactory,
    resources: Resources
) : ListAdapter<MessageData, MessageViewHolder<in MessageData>>(MessageDiffUtil) {

    /**
     * Created once per adapter. Most constructor arguments are not kept as fields and reach the
     * holders only through this factory.
     */
    private val messageComponentViewHolderFactory = MessageComponentViewHolderFactory(
        callClickListener,
        messageComponentClickListener,
        messageComponentLongClickListener,
        ratingClickListener,
        messageTimeRenderDelegate,
        imageLoadManager,
        resources
    )
    /**
     * This single pool instance is passed to every bubble and system holder the adapter creates.
     */
    private val messageComponentViewHoldersPool = MessageComponentViewHoldersPool(
        messageComponentViewHolderFactory
    )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder<MessageData> {
        // The else branch falls back to a bubble holder, although getItemViewType only ever
        // returns the seven ids above.
        val holder = when (viewType) {
            INCOMING_BUBBLE_VIEW_TYPE,
            OUTGOING_BUBBLE_VIEW_TYPE -> MessageBubbleViewHolder(
                parent,
                messageComponentShowListener,
                messageComponentViewHoldersPool
            )
            SEPARATOR_DATE_VIEW_TYPE -> MessageSeparatorDateViewHolder(parent)
            SEPARATOR_NEW_MESSAGES_VIEW_TYPE -> MessageSeparatorNewMessagesViewHolder(parent)
            SYSTEM_MESSAGE_VIEW_TYPE -> MessageSystemViewHolder(
                parent,
                messageComponentShowListener,
                messageComponentViewHoldersPool
            )
            BLOCK_USER_VIEW_TYPE -> MessageBlockUserViewHolder(parent)
            // The reply speed row gets callClickListener directly rather than through the factory.
            REPLY_SPEED_VIEW_TYPE -> MessageReplySpeedViewHolder(parent, callClickListener)
            else -> MessageBubbleViewHolder(
                parent,
                messageComponentShowListener,
                messageComponentViewHoldersPool
            )
        }

        // Each holder class is typed to its own data. The cast lets it accept any MessageData and
        // relies on getItemViewType having chosen the holder that fits the item at that position.
        @Suppress("UNCHECKED_CAST")
        return holder as MessageViewHolder<MessageData>
    }

    override fun onBindViewHolder(holder: MessageViewHolder<in MessageData>, position: Int) {
        val item = getItem(position)
        // The adapter position is passed through so the holder can use it together with the item.
        holder.onBind(item, position)
    }

    override fun onViewRecycled(holder: MessageViewHolder<in MessageData>) {
        // The holder clears its own state first, before RecyclerView moves it to the recycled
        // pool.
        holder.onRecycle()
        super.onViewRecycled(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // The system flag is checked before direction, so an outgoing system message gets type 4,
        // not 1.
        return when (val item = getItem(position)) {
            is MessageData.Message -> when {
                item.isSystemMessage -> SYSTEM_MESSAGE_VIEW_TYPE
                item.messageDirectionType == MessageDirectionType.Outgoing -> OUTGOING_BUBBLE_VIEW_TYPE
                else -> INCOMING_BUBBLE_VIEW_TYPE
            }
            is MessageData.SeparatorDate -> SEPARATOR_DATE_VIEW_TYPE
            is MessageData.SeparatorNewMessages -> SEPARATOR_NEW_MESSAGES_VIEW_TYPE
            is MessageData.BlockUser -> BLOCK_USER_VIEW_TYPE
            is MessageData.ReplySpeed -> REPLY_SPEED_VIEW_TYPE
        }
    }

    fun updateMessages(messagesDataList: List<MessageData>) {
        // Copying gives ListAdapter a new list instance. Submitting the same instance again would
        // be ignored without diffing, and later edits to the caller's list do not reach the
        // adapter.
        submitList(ArrayList(messagesDataList))
    }
}
