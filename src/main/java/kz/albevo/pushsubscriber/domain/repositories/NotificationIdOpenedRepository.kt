/*
 * Contract to report a possibly null notification id as opened, which may throw IOException.
 */
package kz.albevo.pushsubscriber.domain.repositories

import java.io.IOException

internal interface NotificationIdOpenedRepository {
    @Throws(IOException::class)
    fun sendNotificationOpened(gnsNotificationId: String?)
}
