/*
 * Wraps ActivityCompat permission checks and requests for one activity. Checks read the current
 * grant state right away. Requests only launch the system dialog, and the outcome reaches the
 * activity's permission result callback under the given request code.
 */
package kz.dalbebex.imagepicker

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * Actual implementation for production use of the PermissionManager interface.
 */
internal class DefaultPermissionManager(private val activity: Activity) : PermissionManager {

    override fun isPermissionGranted(permissionName: String) : Boolean {
        return ActivityCompat.checkSelfPermission(activity, permissionName) == PackageManager.PERMISSION_GRANTED
    }
    override fun askForPermission(permissionName: String, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, arrayOf(permissionName), requestCode)
    }
    /**
     * Stops at the first missing permission, and an empty array counts as all granted.
     */
    override fun arePermissionsGranted(permissionNames: Array<String>) : Boolean {
        for (name in permissionNames) {
            if (!isPermissionGranted(name)) {
                return false
            }
        }
        return true
    }
    override fun askForPermissions(permissionNames: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissionNames, requestCode)
    }
    /**
     * The rationale check is false both after a "don't ask again" denial and before the first
     * request, so the answer is meaningful only right after a denial.
     */
    override fun isPermissionPermanentlyDenied(permission: String) =
        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
}
