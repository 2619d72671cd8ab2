/*
 * Reports that push notifications were delivered, sending each new id together with ids left in a
 * file by earlier calls. The repository reads the stored ids, appends the new one, and sends the
 * whole list through the remote data source. It then records the new id in the file. A success
 * response deletes the file, so the next report starts from an empty queue. An error leaves the
 * ids stored, to be sent again with the next report.
 */
package kz.albevo.pushsubscriber.data.repositories

import java.io.IOException

import kz.albevo.pushsubscriber.data.datasources.NotificationIdFileDataSource
import kz.albevo.pushsubscriber.data.datasources.PushNotificationDeliveredDataSource
import kz.albevo.pushsubscriber.data.datasources.ReSendPushReportNotSupported
import kz.albevo.pushsubscriber.domain.repositories.NotificationIdDeliveredRepository
import kz.albevo.sdk.util.model.Response

/**
 * Reports delivered push notifications, keeping unsent ids in a file
 *
 * @property notificationIdDeliveredFileDataSource file storage of notification ids
 * @property pushNotificationDeliveredDataSource remote source for delivery reports
 */
internal class DefaultNotificationIdDeliveredRepository(
        private val notificationIdDeliveredFileDataSource: NotificationIdFileDataSource,
        private val pushNotificationDeliveredDataSource: PushNotificationDeliveredDataSource
) : NotificationIdDeliveredRepository {

    /**
     * Send request delivered pushes
     *
     * @param gnsNotificationId notification id
     */
    @Throws(IOException::class)
    override fun sendNotificationDelivered(gnsNotificationId: String?) {
        // A null id ends the call before any file read or network request.
        val notificationId = gnsNotificationId ?: return
        val response = pushNotificationDeliveredDataSource.sendNotificationDelivered(
            createNotificationsArray(notificationId)
        )
        // The id is stored before the response is checked, so it survives a failed request; on
        // success the file delete below drops it again.
        putNotificationId(notificationId)
        when (response) {
            is Response.Success -> deleteNotificationIdsFile()
            is Response.Error -> {
                if (response.error !is ReSendPushReportNotSupported) {
                    putNotificationId(notificationId)
                }
            }
        }
    }

    private fun createNotificationsArray(
        gnsNotificationId: String
    ): List<String> {
        // Stored ids come first and the new id last, e.g. file [a, b] plus c sends [a, b, c];
        // duplicate ids are not removed.
        return getAllNotificationIds() + gnsNotificationId
    }

    private fun putNotificationId(notificationId: String) {
        notificationIdDeliveredFileDataSource.putNotificationId(notificationId)
    }

    private fun deleteNotificationIdsFile() = notificationIdDeliveredFileDataSource.deleteNotificationIdsFile()

    private fun getAllNotificationIds() = notificationIdDeliveredFileDataSource.readAllNotificationIds()
}
