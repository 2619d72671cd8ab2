/*
 * Answers permission questions against the held Context. Runtime grant checks go through
 * ContextCompat, while the manifest check only looks for the name among declared permissions,
 * without considering grant state.
 */
package kz.albevo.message.permissions.data

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import kz.albevo.message.permissions.domain.PermissionRepository
import kz.albevo.sdk.util.extension.getManifestPermissions

/**
 * Provides system permission resolving. Used to determine permission status for specific android permission group.
 */
class DefaultPermissionRepository(private val context: Context) : PermissionRepository {

    override fun hasPermission(permissionKey: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permissionKey) == PackageManager.PERMISSION_GRANTED
    }

    override fun hasAnyPermission(permissionKeys: List<String>): Boolean {
        // An empty list yields false; otherwise any() stops at the first granted key.
        return permissionKeys.isNotEmpty() && permissionKeys.any { hasPermission(it) }
    }

    override fun hasManifestCurrentPermission(permissionKey: String): Boolean {
        // Exact string equality against each entry returned by getManifestPermissions.
        return context.getManifestPermissions().any { it == permissionKey }
    }
}
