/*
 * Repository that passes the push-notification permission flag straight through to the data source
 * and wraps each result in Response. The shown code never builds a failure Response, so any
 * exception from the data source propagates.
 */
package kz.albevo.permissions.domain

import kz.albevo.permissions.data.PushNotificationPermissionDataSource
import kz.albevo.sdk.util.model.Response

internal class DefaultPushNotificationPermissionRepository(
    private val dataSource: PushNotificationPermissionDataSource,
) : PushNotificationPermissionRepository {

    override fun savePermissionResult(isGranted: Boolean): Response<Unit, Exception> {
        dataSource.setPermissionResult(isGranted)
        return Response.successUnit
    }

    override fun wasPermissionResultSaved(): Response<Boolean, Exception> {
        // The Boolean is the data source's stored value, returned unchanged.
        val result = dataSource.getPermissionResult()
        return Response.Success(result = result)
    }
}
