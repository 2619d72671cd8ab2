/*
 * Implements PermissionRepository with ContextCompat.checkSelfPermission on the given permission
 * string. Only PERMISSION_GRANTED yields true, and any other result yields false.
 */
package kz.dalbebex.permissions.data

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kz.dalbebex.permissions.domain.PermissionRepository

internal class DefaultPermissionRepository(private val context: Context) : PermissionRepository {

    override fun hasPermission(permissionKey: String) =
        ContextCompat.checkSelfPermission(context, permissionKey) == PackageManager.PERMISSION_GRANTED
}
