/*
 * Answers runtime permission queries by asking ContextCompat whether the given permission is
 * granted to the app's context.
 */
package kz.albevo.photopicker.data

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kz.albevo.photopicker.domain.repository.PermissionRepository

internal class DefaultPermissionRepository(private val context: Context) : PermissionRepository {

    override fun hasPermission(permissionKey: String): Boolean {
        // Any result other than PERMISSION_GRANTED, including a denial, yields false.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permissionKey)
    }

}
