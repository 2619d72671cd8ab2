/*
 * Starts message sending both in-process and through a periodic WorkManager job. execute cancels
 * the unique job under MESSAGE_SEND_WORK_TAG, enqueues a new periodic MessageSendWorker and then
 * starts the queue controller. The job uses the period cached in settings, and only afterwards is
 * the cache overwritten with the configured period. A changed configuration therefore reaches the
 * job on the next call, not this one.
 */
package kz.albevo.message.data

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.StartMessageSendUseCase
import kz.albevo.sdk.util.Settings

internal class DefaultStartMessageSendUseCase(
    private val workManager: WorkManager,
    private val messageQueueController: MessageQueueController,
    private val settingsEditor: Settings.Editor,
    private val messageConfigProvider: MessageConfigProvider
) : StartMessageSendUseCase {

    override fun execute() {
        stopCurrentWork()
        scheduleMessageSendWork()
        messageQueueController.start()
    }

    private fun scheduleMessageSendWork() {
        // Example: with 15 cached and 30 configured, this call enqueues a 15-minute job with
        // REPLACE and then saves 30, so the next call enqueues 30 with KEEP.
        enqueuePeriodicWork(
            executionPeriod = getCachedExecutionPeriod(),
            shouldReplaceIfExist = shouldUpdateExecutionPeriod(),
        )
        // Must run after enqueuePeriodicWork, because shouldUpdateExecutionPeriod reads the cached
        // value that this overwrites.
        cacheExecutionPeriod()
    }

    private fun stopCurrentWork() {
        workManager.cancelUniqueWork(MESSAGE_SEND_WORK_TAG)
    }

    private fun enqueuePeriodicWork(
        executionPeriod: Long,
        shouldReplaceIfExist: Boolean = false,
    ) {
        val request = PeriodicWorkRequest.Builder(
            MessageSendWorker::class.java,
            executionPeriod,
            TimeUnit.MINUTES,
        ).build()

        workManager.enqueueUniquePeriodicWork(
            MESSAGE_SEND_WORK_TAG,
            if (shouldReplaceIfExist) ExistingPeriodicWorkPolicy.REPLACE
            else ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }

    /** @return `true` if we have to stop current worker and schedule new */
    private fun shouldUpdateExecutionPeriod(): Boolean {
        val configuredPeriod = messageConfigProvider.periodForMessageSendWork
        // Before anything has been cached, the comparison uses the 15-minute default, so any other
        // configured period selects REPLACE.
        return getCachedExecutionPeriod() != configuredPeriod
    }

    private fun cacheExecutionPeriod() = settingsEditor.putLong(
        MESSAGE_SEND_SAVED_PERIOD_KEY,
        messageConfigProvider.periodForMessageSendWork,
    )

    private fun getCachedExecutionPeriod() = settingsEditor.getLong(
        MESSAGE_SEND_SAVED_PERIOD_KEY,
        DEFAULT_MESSAGE_SEND_REPEAT_TIME_INTERVAL,
    )
}
