/*
 * Runs a single-threaded scheduled loop that drains the message sender's queue, one message per
 * tick, and reports each send result to observers. Each tick asks the sender for its next message
 * and adjusts the retry delay from the outcome. It then notifies the observable and schedules the
 * next tick after the current delay in seconds. When the queue is empty the loop stops itself.
 * sendMessage, resendMessage or deleteMessage restart it by checking the shared future field, and
 * offerCount, guarded by the instance lock, keeps an offer that races the empty check from being
 * lost.
 */
package kz.albevo.message.data

import java.util.Observer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kz.albevo.message.data.model.MessageQueueResultData
import kz.albevo.message.domain.MessageQueueFacade
import kz.albevo.message.domain.MessageSender
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.response.MessageSenderResponse
import kz.albevo.network.exception.NoConnectionException

/**
 * Default implementation of [MessageQueueFacade] that dispatches queued messages on a scheduled executor.
 */
class DefaultMessageQueueFacade(
    private val messageSender: MessageSender,
    private val delayProvider: DelayProvider,
    private val messageQueueObservable: MessageQueueObservable,
) : MessageQueueFacade {

    /**
     * Handle of the pending or running tick. Null or cancelled means no loop is active, and the
     * send, resend and delete methods use that to decide whether to start one.
     */
    private var scheduleSendMessageFuture: ScheduledFuture<*>? = null
    /**
     * A pool with a single core thread runs every tick.
     */
    private val scheduledExecutorService: ScheduledExecutorService =
        Executors.newScheduledThreadPool(SINGLE_CORE_POOL)
    /**
     * Lets start call messageSender.prepare only the first time; later start calls just schedule a
     * tick.
     */
    private var isFirstStart: Boolean = true
    /**
     * Counts offered and resent messages, guarded by this instance, so the worker can tell whether
     * a message arrived while it was finding the queue empty.
     */
    private var offerCount: Int = 0

    override fun start() {
        if (isFirstStart) {
            isFirstStart = false
            messageSender.prepare()
        }
        startDispatching()
    }

    /**
     * Resets the delay before rescheduling, so the next tick runs after the reset delay rather
     * than one increased by earlier connection failures.
     */
    override fun restart() {
        delayProvider.reset()
        stopDispatching()
        startDispatching()
    }

    override fun stop() {
        stopDispatching()
    }

    override fun addObserver(messageUpdateObserver: Observer) {
        messageQueueObservable.addObserver(messageUpdateObserver)
    }

    override fun removeObserver(messageUpdateObserver: Observer) {
        messageQueueObservable.deleteObserver(messageUpdateObserver)
    }

    override fun sendMessage(outgoingMessageRequest: MessageQueueRequestData) {
        messageSender.offerMessage(outgoingMessageRequest)
        synchronized(this) {
            offerCount++
            val scheduleSendMessageFuture = scheduleSendMessageFuture
            if (scheduleSendMessageFuture == null || scheduleSendMessageFuture.isCancelled) {
                startDispatching()
            }
        }
    }

    /**
     * Behaves like sendMessage, but re-queues a stored failed message by its local id instead of a
     * new one.
     */
    override fun resendMessage(messageLocalId: String) {
        messageSender.sendCachedErrorMessageByLocalId(messageLocalId)
        synchronized(this) {
            offerCount++
            val scheduleSendMessageFuture = scheduleSendMessageFuture
            if (scheduleSendMessageFuture == null || scheduleSendMessageFuture.isCancelled) {
                startDispatching()
            }
        }
    }

    /**
     * Restarts the loop when it is idle after removing a failed message, so the queue is checked
     * again.
     */
    override fun deleteMessage(messageLocalId: String) {
        messageSender.deleteCachedErrorMessageByLocalId(messageLocalId)
        val scheduleSendMessageFuture = scheduleSendMessageFuture
        if (scheduleSendMessageFuture == null || scheduleSendMessageFuture.isCancelled) {
            startDispatching()
        }
    }

    private fun getMessageDispatchingRunnable(): Runnable = Runnable {
        // The count is read before sending. If it is 3 and a sendMessage raises it to 4 while the
        // queue is found empty, the two differ, so the tick reschedules instead of stopping. That
        // sendMessage saw a live future and did not start a loop itself.
        val offersBeforeSend = synchronized(this@DefaultMessageQueueFacade) { offerCount }
        when (val response = messageSender.sendNextMessage()) {
            is MessageSenderResponse.Empty -> {
                // An empty queue ends the loop here without rescheduling, unless a message was
                // offered meanwhile; the next sendMessage, resendMessage or deleteMessage starts it
                // again.
                synchronized(this@DefaultMessageQueueFacade) {
                    if (offerCount == offersBeforeSend) {
                        stopDispatching()
                        return@Runnable
                    }
                }
            }
            is MessageSenderResponse.Error -> {
                // Only a missing connection lengthens the wait before the next tick; other errors
                // retry at the current delay.
                if (shouldIncreaseDelay(response.response.exception)) {
                    delayProvider.increaseDelay()
                }
                notifyResultObservers(
                    response.response,
                    response.messageQueueRequestData,
                    response.isRemovedFromQueue
                )
            }
            is MessageSenderResponse.Success -> {
                // A success clears any delay built up by connection failures.
                delayProvider.reset()
                notifyResultObservers(response.response, response.messageQueueRequestData, false)
            }
        }
        // Reached after every non-empty result, and after an empty one when an offer raced it.
        rescheduleExecutor()
    }

    /**
     * Replaces the stored future with a new one-shot tick. The delay is read at this moment, so a
     * later change to it affects only later ticks.
     */
    private fun startDispatching() {
        scheduleSendMessageFuture = scheduledExecutorService.schedule(
            getMessageDispatchingRunnable(),
            delayProvider.getDelay(),
            TimeUnit.SECONDS,
        )
    }

    /**
     * Clears the field only when the future was not already cancelled. A cancelled future left in
     * the field is still treated as idle by the callers' checks.
     */
    private fun stopDispatching() {
        if (scheduleSendMessageFuture?.isCancelled != true) {
            scheduleSendMessageFuture?.cancel(true)
            scheduleSendMessageFuture = null
        }
    }

    private fun rescheduleExecutor() {
        stopDispatching()
        startDispatching()
    }

    private fun shouldIncreaseDelay(exception: Exception): Boolean = when (exception) {
        is NoConnectionException -> true
        else -> false
    }

    private fun notifyResultObservers(
        response: MessageEvent.MessageSendEvent,
        messageQueueRequestData: MessageQueueRequestData,
        isRemovedFromQueue: Boolean,
    ) {
        messageQueueObservable.onLocalMessageSent(
            MessageQueueResultData(
                messageQueueRequestData.localId,
                messageQueueRequestData.conversationId,
                response,
                isRemovedFromQueue,
            )
        )
    }
}

private const val SINGLE_CORE_POOL = 1
