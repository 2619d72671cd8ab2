/*
 * Sends a batch of delivered notification ids; failures may be returned as Response.Error or
 * thrown.
 */
package kz.albevo.pushsubscriber.data.datasources

import java.io.IOException
import kz.albevo.sdk.util.model.Response

interface PushNotificationDeliveredDataSource {
    @Throws(IOException::class, RuntimeException::class)
    fun sendNotificationDelivered(notificationArray: List<String>): Response<Unit, Exception>
}
