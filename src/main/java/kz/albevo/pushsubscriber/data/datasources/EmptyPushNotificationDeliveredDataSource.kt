/*
 * Rejects every delivery report with ReSendPushReportNotSupported, sending nothing whatever list
 * is passed.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.sdk.util.model.Response

class EmptyPushNotificationDeliveredDataSource : PushNotificationDeliveredDataSource {
    override fun sendNotificationDelivered(notificationArray: List<String>): Response<Unit, Exception> {
        return Response.Error(ReSendPushReportNotSupported)
    }
}
