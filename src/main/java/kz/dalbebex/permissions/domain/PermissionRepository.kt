/*
 * Declares a single yes-or-no check on whether a permission key is granted.
 */
package kz.dalbebex.permissions.domain

interface PermissionRepository {

    fun hasPermission(permissionKey: String): Boolean
}
