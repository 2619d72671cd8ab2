/*
 * Reports that push notifications were opened, sending each new id together with ids already
 * stored in the notification id file. The stored ids plus the new one go to the remote data source
 * with two callbacks. One callback deletes the file and the other stores the new id, and the data
 * source decides when to run them. After the call, an error of type ReSendPushReportNotSupported
 * clears the file, so the queued ids are dropped instead of being resent.
 */
package kz.albevo.pushsubscriber.data.repositories

import java.io.IOException

import kz.albevo.pushsubscriber.data.datasources.NotificationIdFileDataSource
import kz.albevo.pushsubscriber.data.datasources.PushNotificationOpenedDataSource
import kz.albevo.pushsubscriber.data.datasources.ReSendPushReportNotSupported
import kz.albevo.pushsubscriber.domain.repositories.NotificationIdOpenedRepository
import kz.albevo.sdk.util.model.Response

/**
 * Reports opened push notifications, keeping unsent ids in a file
 *
 * @property notificationIdDeliveredFileDataSource file storage of notification ids
 * @property pushNotificationOpenedDataSource remote source for open reports
 */
internal class DefaultNotificationIdOpenedRepository(
    private val notificationIdDeliveredFileDataSource: NotificationIdFileDataSource,
    private val pushNotificationOpenedDataSource: PushNotificationOpenedDataSource
) : NotificationIdOpenedRepository {
    /**
     * Send request opened pushes
     *
     * @param gnsNotificationId notification id
     */
    @Throws(IOException::class)
    override fun sendNotificationOpened(gnsNotificationId: String?) {
        // A null id returns at once, touching neither the file nor the network.
        val notificationId = gnsNotificationId ?: return
        val response = pushNotificationOpenedDataSource.sendNotificationOpened(
            createNotificationsArray(notificationId),
            onSuccess = { deleteNotificationIdsFile() },
            onError = { putNotificationId(notificationId) }
        )
        when (response) {
            is Response.Success -> Unit
            is Response.Error -> {
                // Any other error leaves file handling to the callbacks passed above.
                if (response.error is ReSendPushReportNotSupported) {
                    deleteNotificationIdsFile()
                }
            }
        }
    }

    private fun createNotificationsArray(
        gnsNotificationId: String
    ): List<String> {
        // Example: stored [a, b] and new id c give [a, b, c].
        return getAllNotificationIds() + gnsNotificationId
    }

    private fun putNotificationId(notificationId: String) {
        notificationIdDeliveredFileDataSource.putNotificationId(notificationId)
    }

    private fun deleteNotificationIdsFile() = notificationIdDeliveredFileDataSource.deleteNotificationIdsFile()

    private fun getAllNotificationIds() = notificationIdDeliveredFileDataSource.readAllNotificationIds()
}
