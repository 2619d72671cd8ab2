package kz.albevo.message.permissions.domain

/**
 * Provides system permission resolving. Used to determine permission status for specific android permission group.
 */
interface PermissionRepository {

    /**
     * Returns whether the single permission key is currently granted to the app.
     */
    fun hasPermission(permissionKey: String): Boolean

    /**
     * Checks if at least one of the keys has the permission granted
     * @param permissionKeys list of permission keys
     * @return true if at least one permission is granted
     */
    fun hasAnyPermission(permissionKeys: List<String>): Boolean

    /**
     * Sometimes we need to check that permission exists in manifest file
     * But don't check if it was already granted
     *
     * Read external storage is a good example
     */
    fun hasManifestCurrentPermission(permissionKey: String): Boolean
}
