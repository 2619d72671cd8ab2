/*
 * Contract to report a possibly null notification id as delivered, which may throw IOException.
 */
package kz.albevo.pushsubscriber.domain.repositories

import java.io.IOException

internal interface NotificationIdDeliveredRepository {
    @Throws(IOException::class)
    fun sendNotificationDelivered(gnsNotificationId: String?)
}
