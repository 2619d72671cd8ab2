/*
 * Restarts message sending in one of two ways, depending on whether the app process is visible.
 * When the process lifecycle is at least STARTED, only the in-process queue controller is
 * restarted. Otherwise a periodic MessageSendWorker job is enqueued under MESSAGE_SEND_WORK_TAG.
 * It uses the period last cached in settings by the start use case, or 15 minutes if none was
 * saved.
 */
package kz.albevo.message.data

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import java.util.concurrent.TimeUnit

import kz.albevo.message.domain.MessageQueueController
import kz.albevo.message.domain.RestartMessageSendUseCase
import kz.albevo.sdk.util.Settings

internal class DefaultRestartMessageSendUseCase(
    private val workManager: WorkManager,
    private val messageQueueController: MessageQueueController,
    private val settingsEditor: Settings.Editor,
) : RestartMessageSendUseCase {

    override fun execute() {
        if (isForegroundState()) {
            messageQueueController.restart()
            return
        }
        rescheduleMessageSendWork()
    }

    private fun rescheduleMessageSendWork() {
        val request = PeriodicWorkRequest.Builder(
            MessageSendWorker::class.java,
            getCachedExecutionPeriod(),
            TimeUnit.MINUTES,
        ).build()

        // REPLACE cancels any job already enqueued under this name, so at most one periodic send
        // job exists afterwards.
        workManager.enqueueUniquePeriodicWork(
            MESSAGE_SEND_WORK_TAG,
            ExistingPeriodicWorkPolicy.REPLACE,
            request,
        )
    }

    /**
     * Both STARTED and RESUMED count as foreground; CREATED or lower falls through to WorkManager.
     */
    private fun isForegroundState() = ProcessLifecycleOwner.get()
        .lifecycle
        .currentState
        .isAtLeast(Lifecycle.State.STARTED)

    private fun getCachedExecutionPeriod() = settingsEditor.getLong(
        MESSAGE_SEND_SAVED_PERIOD_KEY,
        DEFAULT_MESSAGE_SEND_REPEAT_TIME_INTERVAL,
    )
}
