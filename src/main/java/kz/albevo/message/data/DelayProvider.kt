/*
 * Steps through retry delays for the message queue. Index 0 is always no delay, followed by the
 * configured delays. increaseDelay advances one step and stops at the last one; reset returns to
 * zero.
 */
package kz.albevo.message.data

import kz.albevo.message.common.domain.MessageConfigProvider

private const val NO_DELAY_VALUE = 0L

internal val DEFAULT_MESSAGE_QUEUE_DELAYS = longArrayOf(5L, 10L)

class DelayProvider(messageConfigProvider: MessageConfigProvider) {

    private val availableDelays: LongArray = longArrayOf(NO_DELAY_VALUE) + messageConfigProvider.delaysForMessageQueue
    private val maxDelayIndex = availableDelays.size - 1

    private var currentDelayPointer = 0

    fun reset() {
        currentDelayPointer = 0
    }

    fun increaseDelay() {
        // With configured delays 5 and 10, successive getDelay calls give 0, 5, 10, 10.
        if (currentDelayPointer == maxDelayIndex) return else currentDelayPointer++
    }

    fun getDelay() = availableDelays[currentDelayPointer]
}
