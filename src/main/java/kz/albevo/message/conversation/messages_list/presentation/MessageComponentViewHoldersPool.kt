/*
 * Keeps reusable component view holders grouped by MessageComponentType, in an idle queue and an
 * in-use queue per type. getMessageComponentViewHolder takes an idle holder or, if none, asks the
 * factory for a new one, and records it as in use; releaseMessageComponentViewHolder moves it back
 * to idle so a later get of the same type can reuse it.
 */
package kz.albevo.message.conversation.messages_list.presentation

import android.view.ViewGroup
import java.util.concurrent.ConcurrentLinkedQueue
import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.messages_list.domain.model.MessageData
import kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders.base.MessageComponentViewHolder
import kz.albevo.message.domain.model.component.MessageComponentType

class MessageComponentViewHoldersPool(
    private val messageComponentViewHolderFactory: MessageComponentViewHolderFactory,
) {

    /**
     * Queues are created on the first get for a type and never removed.
     */
    private val unlockedViewHoldersPool: MutableMap<MessageComponentType, ConcurrentLinkedQueue<MessageComponentViewHolder<MessageData.Message, MessageComponentData>>> =
        mutableMapOf()
    private val lockedViewHoldersPool: MutableMap<MessageComponentType, ConcurrentLinkedQueue<MessageComponentViewHolder<MessageData.Message, MessageComponentData>>> =
        mutableMapOf()

    fun getMessageComponentViewHolder(
        parentViewGroup: ViewGroup,
        messageComponentType: MessageComponentType,
    ): MessageComponentViewHolder<MessageData.Message, MessageComponentData> {
        val unlockedViewHoldersQueue =
            unlockedViewHoldersPool.getOrPut(messageComponentType) { ConcurrentLinkedQueue() }
        // A reused holder keeps the parent it was built with; parentViewGroup is used only when
        // the queue is empty and a new holder is made.
        val messageComponentViewHolder =
            unlockedViewHoldersQueue.poll() ?: messageComponentViewHolderFactory.createMessageComponentViewHolder(
                parentViewGroup, messageComponentType)
        lockedViewHoldersPool.getOrPut(messageComponentType) { ConcurrentLinkedQueue() }
            .offer(messageComponentViewHolder)
        return messageComponentViewHolder
    }

    fun releaseMessageComponentViewHolder(
        messageComponentViewHolder: MessageComponentViewHolder<MessageData.Message, MessageComponentData>,
    ) {
        val messageComponentType = messageComponentViewHolder.messageComponentType
        // Both !! assume get already ran for this holder's type, since only get creates the
        // queues; otherwise this throws NullPointerException.
        lockedViewHoldersPool[messageComponentType]!!.remove(messageComponentViewHolder)
        unlockedViewHoldersPool[messageComponentType]!!.offer(messageComponentViewHolder)
    }
}
