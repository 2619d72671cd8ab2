/*
 * Answers whether the permission identified by a string key is held.
 */
package kz.albevo.photopicker.domain.repository

interface PermissionRepository {
    fun hasPermission(permissionKey: String): Boolean
}
