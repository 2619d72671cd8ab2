/*
 * Rejects every opened report with ReSendPushReportNotSupported; it sends nothing and never
 * invokes the onSuccess or onError callbacks.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.sdk.util.model.Response

class EmptyPushNotificationOpenedDataSource : PushNotificationOpenedDataSource {
    override fun sendNotificationOpened(
        notificationArray: List<String>,
        onSuccess: () -> Any,
        onError: () -> Any
    ): Response<Unit, Exception> {
        return Response.Error(ReSendPushReportNotSupported)
    }
}
