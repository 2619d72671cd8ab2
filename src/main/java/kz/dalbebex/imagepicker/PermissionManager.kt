/*
 * Abstracts runtime permissions: checks one or several, requests them with a request code, and
 * detects permanent denial.
 */
package kz.dalbebex.imagepicker

interface PermissionManager {

    fun arePermissionsGranted(permissionNames: Array<String>): Boolean

    fun askForPermission(permissionName: String, requestCode: Int)

    fun askForPermissions(permissionNames: Array<String>, requestCode: Int)

    fun isPermissionGranted(permissionName: String): Boolean

    fun isPermissionPermanentlyDenied(permission: String): Boolean
}
