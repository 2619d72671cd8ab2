/*
 * FIFO of outgoing message requests backed by a LinkedBlockingQueue. Requests join at the tail,
 * and peekMessage reads the head without taking it. They leave only through explicit removal,
 * either by object or by local id. setInitialRequests replaces the whole content.
 */
package kz.albevo.message.domain

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

import kz.albevo.message.domain.model.message.MessageQueueRequestData

class MessageQueue {

    /**
     * The no-argument constructor sets capacity to Integer.MAX_VALUE, so offer in putMessage in
     * practice does not reject.
     */
    private val messageRequestQueue: BlockingQueue<MessageQueueRequestData> = LinkedBlockingQueue()

    fun setInitialRequests(messageRequests: List<MessageQueueRequestData>) {
        // Replaces rather than appends: existing requests are dropped, then the new list is added
        // in its order.
        messageRequestQueue.clear()
        messageRequestQueue.addAll(messageRequests)
    }

    fun putMessage(messageRequest: MessageQueueRequestData) {
        messageRequestQueue.offer(messageRequest)
    }

    /**
     * Returns the head without removing it, or null when empty; the caller must remove it after
     * handling it.
     */
    fun peekMessage(): MessageQueueRequestData? {
        return messageRequestQueue.peek()
    }

    /**
     * remove matches by equals and drops only the first occurrence of each argument. Arguments not
     * in the queue are ignored.
     */
    fun removeMessage(vararg messageRequest: MessageQueueRequestData) {
        messageRequest.forEach {
            messageRequestQueue.remove(it)
        }
    }

    fun removeMessageByLocalId(localId: String) {
        // Only the first request with this localId is removed, and later duplicates stay. No match
        // does nothing.
        val itemToRemove = messageRequestQueue.find { it.localId == localId }
        itemToRemove?.let {
            messageRequestQueue.remove(it)
        }
    }

    fun size() = messageRequestQueue.size

    /**
     * toList returns a head-to-tail copy, so changing the list does not change the queue.
     */
    fun getAllMessages() = messageRequestQueue.toList()
}
