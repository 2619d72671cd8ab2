/*
 * Callback that delivers the PermissionResponse of a finished permission request.
 */
package kz.albevo.permissions.dialog

import kz.albevo.permissions.request.PermissionResponse

public fun interface PermissionRequestListener {
    public fun onPermissionRequestResult(response: PermissionResponse)
}
