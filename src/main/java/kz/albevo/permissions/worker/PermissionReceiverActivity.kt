/*
 * Runs the Android side of the permission flow for a PermissionController. While resumed, the
 * activity registers itself as the controller's worker, so the controller can check permission
 * states, show a dialog before the request, start the system permission request, open the app
 * settings screen or finish the activity. System request results and dialog button clicks go back
 * to the controller. The worker is attached in onResume and detached in onPause, so the controller
 * can reach it only while the activity is in the foreground.
 */
package kz.albevo.permissions.worker

import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import kz.albevo.permissions.controller.PermissionController
import kz.albevo.permissions.controller.PermissionStatus
import kz.albevo.permissions.dialog.PermissionDialog
import kz.albevo.permissions.dialog.PermissionDialogFactory
import kz.albevo.permissions.dialog.PermissionDialogListener
import org.koin.android.ext.android.getKoinScope

/**
 * Fragment tag the dialog is shown under in supportFragmentManager.
 */
private const val PERMISSION_REQUEST_DIALOG = "pre_request_dialog"

internal class PermissionReceiverActivity : AppCompatActivity(), PermissionWorker, PermissionDialogListener {
    private val controller = getKoinScope().get<PermissionController>()

    override fun onStart() {
        super.onStart()
        // FLAG_NOT_TOUCHABLE stops this activity's own window from receiving touch events; it is
        // added again on every start.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onResume() {
        super.onResume()
        // Paired with detachWorker in onPause, so calls from the controller reach the activity
        // only while it is resumed.
        controller.attachWorker(this)
    }

    override fun onPause() {
        super.onPause()
        controller.detachWorker()
    }

    override fun getPermissionsStatus(permissions: Array<String>): List<PermissionStatus> {
        return permissions.map { getPermissionStatus(it) }
    }

    override fun showPermissionDialog(factory: PermissionDialogFactory) {
        factory.create().showDialog(false, supportFragmentManager, PERMISSION_REQUEST_DIALOG)
    }

    override fun sendRequest(requestCode: Int, permissions: Array<String>) {
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to the controller with the same request code it got in
        // sendRequest.
        controller.onPermissionSystemResult(requestCode, permissions, grantResults)
    }

    override fun openSettings() {
        // The intent opens this app's details page in settings, because the package name comes
        // from baseContext.
        PermissionSettingsRouter().createIntent(context = baseContext).also(::startActivity)
    }

    override fun destroy() {
        finish()
    }

    override fun onNegativeButtonClicked(permissionDialog: PermissionDialog) {
        // Ignores clicks that arrive after destroy() has called finish, so the controller gets no
        // dialog result once the activity is closing.
        if (isFinishing) return
        permissionDialog.dismissDialog()
        controller.onPermissionDialogResult(false)
    }

    override fun onPositiveButtonClicked(permissionDialog: PermissionDialog) {
        if (isFinishing) return
        permissionDialog.dismissDialog()
        controller.onPermissionDialogResult(true)
    }

    private fun getPermissionStatus(permission: String): PermissionStatus {
        // Keeps the raw result of checkSelfPermission, which is either PERMISSION_GRANTED or one
        // of the denied codes.
        return PermissionStatus(permission, PermissionChecker.checkSelfPermission(this, permission))
    }
}
