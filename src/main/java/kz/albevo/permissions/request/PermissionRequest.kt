/*
 * Describes one permission request, with identity defined solely by its permission names.
 */
package kz.albevo.permissions.request

import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.dialog.PermissionRequestListener

const val DEFAULT_REQUEST_CODE = -1

data class PermissionRequest(
    val code: Int = DEFAULT_REQUEST_CODE,
    val type: PermissionRequestType = AutoType(),
    val permissions: Array<out String>,
    val infoDialogFactory: PermissionDialogFactory?,
    val settingsDialogFactory: PermissionDialogFactory?,
    val listener: PermissionRequestListener?,
) {
    /**
     * Compares only the array contents, in order, and ignores code, type, factories and listener;
     * for example, requests for the same two permissions with codes 1 and 2 are equal. hashCode
     * follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PermissionRequest) return false

        if (!permissions.contentEquals(other.permissions)) return false

        return true
    }

    override fun hashCode(): Int {
        return permissions.contentHashCode()
    }
}
