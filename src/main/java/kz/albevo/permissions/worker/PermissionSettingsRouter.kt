package kz.albevo.permissions.worker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Key naming the package that the settings intent targets.
 */
private const val PACKAGE_KEY = "package"

/**
 * Opens the system settings page of the app, where the user can grant a permission denied for good.
 */
class PermissionSettingsRouter {

    fun createIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts(PACKAGE_KEY, context.packageName, null))
}
