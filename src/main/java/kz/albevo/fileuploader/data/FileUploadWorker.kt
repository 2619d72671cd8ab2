/*
 * Sends one queued file message as a WorkManager job promoted to the foreground. doWork reads the
 * request id from the input data, loads the stored request from the local queue, and shows an
 * ongoing notification. It then hands the request to MessageSender. Error and Success responses
 * are passed to MessageQueueObservable, and Empty passes nothing on. Every response from the
 * sender returns success, so WorkManager does not retry. Failure comes only from a missing id or a
 * missing stored request.
 */
package kz.albevo.fileuploader.data

import android.app.Notification
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import kz.albevo.message.data.MessageEvent
import kz.albevo.message.data.MessageQueueLocalDataSource
import kz.albevo.message.data.MessageQueueObservable
import kz.albevo.message.data.model.MessageQueueResultData
import kz.albevo.message.domain.MessageSender
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.response.MessageSenderResponse
import kz.albevo.push.NotificationManager
import kz.albevo.push.R
import kz.albevo.push.channel.PushNotificationChannelConfigFactory
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every upload job posts its foreground notification under this one id.
 */
private const val MESSAGE_SYNC_FOREGROUND_NOTIFICATION_ID = 8888

/**
 * Groups all upload notifications together in the notification shade.
 */
private const val FILE_UPLOAD_GROUP_NAME = "file_upload_group"

class FileUploadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Koin resolves these injected dependencies lazily on first access, so Koin must be started
     * before doWork runs.
     */
    private val notificationManager: NotificationManager by inject()
    private val pushNotificationChannelConfigFactory: PushNotificationChannelConfigFactory by inject()
    private val messageSender: MessageSender by inject()
    private val messagesQueueLocalDataSource: MessageQueueLocalDataSource by inject()
    private val messageQueueObservable: MessageQueueObservable by inject()

    override suspend fun doWork(): Result {
        // Without the id set by DefaultFileMessageUploadDelegate, nothing can be looked up, so the
        // job ends as failed without calling the sender.
        val messageRequestId = inputData.getString(FILE_UPLOAD_REQUEST_ID)
            ?: return Result.failure()

        // If the local queue holds no request for this id, the job fails before any notification
        // or send.
        val messageRequestData = messagesQueueLocalDataSource
            .getMessageRequest(messageRequestId)
            ?: return Result.failure()

        val foregroundInfo = createForegroundInfo()
        // Promotes the job to the foreground before the send starts, so the upload runs with a
        // visible ongoing notification.
        setForeground(foregroundInfo)

        return when (val messageSenderResponse = messageSender.sendMessage(messageRequestData)) {
            is MessageSenderResponse.Error -> {
                // For errors, the sender decides whether the message left the queue, and that flag
                // is passed on unchanged.
                notifyResultObservers(
                    response = messageSenderResponse.response,
                    messageQueueRequestData = messageSenderResponse.messageQueueRequestData,
                    isRemovedFromQueue = messageSenderResponse.isRemovedFromQueue
                )
                // Errors still return success, so WorkManager does not retry. Observers receive
                // the error instead.
                Result.success()
            }
            is MessageSenderResponse.Success -> {
                // Success always reports isRemovedFromQueue as false.
                notifyResultObservers(
                    response = messageSenderResponse.response,
                    messageQueueRequestData = messageSenderResponse.messageQueueRequestData,
                    isRemovedFromQueue = false
                )
                Result.success()
            }
            is MessageSenderResponse.Empty -> Result.success()
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // The notification channel is looked up by the fixed key "messages_sync".
        val channelId = pushNotificationChannelConfigFactory.getChannelId("messages_sync")

        val title = applicationContext.getString(R.string.file_upload_channel_name)

        // The notification shows the upload channel's name as its title and the file name from the
        // input data as its text.
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle(title)
            .setContentText(getFileName())
            .setSmallIcon(notificationManager.smallIconRes)
            .apply {
                setGroup(FILE_UPLOAD_GROUP_NAME)

                setOngoing(true)

                // On Android 12 and above, this asks the system to show the foreground
                // notification immediately instead of deferring it.
                if (SDK_INT >= Build.VERSION_CODES.S) {
                    setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                }
            }

        return ForegroundInfo(
            MESSAGE_SYNC_FOREGROUND_NOTIFICATION_ID,
            notification.build()
        )
    }

    /**
     * Wraps the response with the request's localId and conversationId so observers can match the
     * result to the queued message.
     */
    private fun notifyResultObservers(
        response: MessageEvent.MessageSendEvent,
        messageQueueRequestData: MessageQueueRequestData,
        isRemovedFromQueue: Boolean,
    ) {
        messageQueueObservable.onLocalMessageSent(
            MessageQueueResultData(
                localId = messageQueueRequestData.localId,
                conversationId = messageQueueRequestData.conversationId,
                messageSendEventResult = response,
                isRemovedFromQueue = isRemovedFromQueue
            )
        )
    }

    private fun getFileName(): String {
        // A missing file name becomes an empty string, so the notification text is blank rather
        // than null.
        return inputData.getString(FILE_UPLOAD_FILE_NAME).orEmpty()
    }
}
