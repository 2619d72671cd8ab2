/*
 * Registers a device token with the backend, with optional Auth, returning the response or an
 * error as Response.
 */
package kz.albevo.pushsubscriber.data.datasources

import kz.albevo.network.model.Auth
import kz.albevo.pushsubscriber.data.model.CreatePushResponse
import kz.albevo.sdk.util.model.Response

internal interface PushRemoteDataSource {
    fun registerDeviceForPushNotifications(
        deviceToken: String,
        auth: Auth?,
    ): Response<CreatePushResponse, Exception>
}
