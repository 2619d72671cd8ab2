/*
 * Maps a PermissionStatus code to denied or granted: codes -1 and -2 count as denied, 0 as
 * granted, and any other code as neither.
 */
package kz.albevo.permissions.controller.checker

import kz.albevo.permissions.controller.PermissionStatus

internal class DefaultPermissionChecker : PermissionChecker {

    override fun isPermissionDenied(status: PermissionStatus): Boolean {
        val code = status.code
        // -1: разрешение запрещено, -2: запрещено навсегда
        return code == -1 || code == -2
    }

    override fun isPermissionGranted(status: PermissionStatus): Boolean {
        val code = status.code
        return code == 0
    }

}
