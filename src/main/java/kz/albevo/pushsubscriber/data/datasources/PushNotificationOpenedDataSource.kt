/*
 * Sends opened notification ids with success and error callbacks; failures may come back as
 * Response.Error or be thrown.
 */
package kz.albevo.pushsubscriber.data.datasources

import java.io.IOException
import kz.albevo.sdk.util.model.Response

interface PushNotificationOpenedDataSource {
    @Throws(IOException::class, RuntimeException::class)
    fun sendNotificationOpened(
        notificationArray: List<String>,
        onSuccess: () -> Any,
        onError: () -> Any,
    ): Response<Unit, Exception>
}
