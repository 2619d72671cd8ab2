/*
 * Sends queued messages in the background through MessageSender, but only while the app is not in
 * the foreground and the internet is reachable. After a successful prepare with at least one
 * queued message, the worker becomes a foreground job whose notification shows progress and offers
 * a cancel action. It then sends one message at a time, updating the progress after each success,
 * until the queue is empty. An Error response ends the run with a retry request.
 */
package kz.albevo.message.data

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.albevo.message.R
import kz.albevo.message.domain.MessageSender
import kz.albevo.message.domain.model.response.MessageSenderResponse
import kz.albevo.network.domain.ConnectionStatusProvider
import kz.albevo.push.NotificationManager
import kz.albevo.push.channel.PushNotificationChannelConfigFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val NO_MESSAGES_TO_SEND = 0

private const val INITIAL_PROGRESS_COUNT = 0

private const val MESSAGE_SYNC_FOREGROUND_NOTIFICATION_ID = 9999

class MessageSendWorker(
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters), KoinComponent {

    private val notificationManager: NotificationManager by inject()
    private val pushNotificationChannelConfigFactory: PushNotificationChannelConfigFactory by inject()
    private val messageSender: MessageSender by inject()
    private val connectionStatusProvider: ConnectionStatusProvider by inject()

    /**
     * This intent cancels this worker by its own id, so tapping the notification's cancel action
     * stops the work.
     */
    private val notificationCancelPendingIntent = WorkManager.getInstance(applicationContext)
        .createCancelPendingIntent(id)
    private val channelId = pushNotificationChannelConfigFactory
        .getChannelId("messages_sync")
    private val notificationTitle = applicationContext
        .getString(kz.albevo.push.R.string.messages_sync_channel_name)
    private val notificationCancelActionText = applicationContext.getString(R.string.cancel)
    /**
     * One builder is shared by every progress update, and each createForegroundInfo call changes
     * its progress before building a notification.
     */
    private val notificationBuilder =
        NotificationCompat
            .Builder(applicationContext, channelId)
            .setContentTitle(notificationTitle)
            .setContentText(notificationTitle)
            .setTicker(notificationTitle)
            .setSmallIcon(notificationManager.smallIconRes)
            .setOngoing(true)
            .addAction(
                android.R.drawable.ic_delete,
                notificationCancelActionText,
                notificationCancelPendingIntent
            )

    override suspend fun doWork(): Result {
        // The work runs only while the app is below STARTED; otherwise it fails without sending
        // anything.
        if (isApplicationOnForeground()) {
            return Result.failure()
        }

        if (!connectionStatusProvider.isInternetConnectionAvailable()) {
            return Result.failure()
        }

        val isPrepared = messageSender.prepare()
        val hasMessagesToSend = messageSender.getCurrentMessagesCount() > NO_MESSAGES_TO_SEND

        // Failure is returned, not retry, when preparation fails or the queue is empty.
        if (!isPrepared || !hasMessagesToSend) {
            return Result.failure()
        }

        // The queue size after prepare is the progress maximum for the whole run.
        val maxProgressCount = messageSender.getCurrentMessagesCount()
        val foregroundInfo = createForegroundInfo(maxProgressCount, INITIAL_PROGRESS_COUNT)
        setForeground(foregroundInfo)
        return handleWork(maxProgressCount)
    }

    private suspend fun handleWork(maxProgressCount: Int): Result {
        return withContext(Dispatchers.IO) {
            // The count is read again on each pass, so messages that leave the queue in any way
            // end the loop.
            while (messageSender.getCurrentMessagesCount() > NO_MESSAGES_TO_SEND) {
                val result = messageSender.sendNextMessage()
                if (result is MessageSenderResponse.Error) {
                    // Returns from the whole IO block at the first error, so the full-progress
                    // update below is skipped.
                    return@withContext Result.retry()
                }
                if (result is MessageSenderResponse.Success) {
                    // Progress counts sent messages: with a maximum of 5 and 3 still queued, the
                    // bar shows 2 of 5.
                    val currentProgressCount =
                        maxProgressCount - messageSender.getCurrentMessagesCount()
                    val foregroundInfo =
                        createForegroundInfo(maxProgressCount, currentProgressCount)
                    setForeground(foregroundInfo)
                }
                // Empty stops the loop even if the count is still above zero, and the run then
                // counts as a success.
                if (result is MessageSenderResponse.Empty) {
                    break
                }
            }
            // Shows a full bar before success, even if the loop ended through Empty.
            val foregroundInfo =
                createForegroundInfo(maxProgressCount, maxProgressCount)
            setForeground(foregroundInfo)
            Result.success()
        }
    }

    private fun createForegroundInfo(maxCount: Int, currentCount: Int): ForegroundInfo {
        val notification = notificationBuilder
            .setProgress(maxCount, currentCount, false)
            .apply {
                // On Android 12 and later, this asks for the foreground notification to appear at
                // once instead of after a delay.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }
            .build()
        // The fixed id makes each update replace the same notification.
        return ForegroundInfo(MESSAGE_SYNC_FOREGROUND_NOTIFICATION_ID, notification)
    }

    private fun isApplicationOnForeground(): Boolean {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        val currentState = lifecycle.currentState
        // STARTED also covers RESUMED, so a visible or focused app counts as foreground.
        return currentState.isAtLeast(Lifecycle.State.STARTED)
    }
}
