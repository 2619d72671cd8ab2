/*
 * Contract for storing and reading back the push-notification permission result, with both wrapped
 * in Response.
 */
package kz.albevo.permissions.domain

import kz.albevo.sdk.util.model.Response

interface PushNotificationPermissionRepository {
    fun savePermissionResult(isGranted: Boolean): Response<Unit, Exception>
    fun wasPermissionResultSaved(): Response<Boolean, Exception>
}
