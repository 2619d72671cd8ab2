/*
 * Sets the operations the controller asks of the Android side. PermissionReceiverActivity
 * implements them and hands itself to the controller from onResume until onPause.
 */
package kz.albevo.permissions.worker

import kz.albevo.permissions.controller.PermissionStatus
import kz.albevo.permissions.dialog.PermissionDialogFactory

internal interface PermissionWorker {
    fun getPermissionsStatus(permissions: Array<String>): List<PermissionStatus>
    fun showPermissionDialog(factory: PermissionDialogFactory)
    fun sendRequest(requestCode: Int, permissions: Array<String>)
    fun openSettings()
    fun destroy()
}
