/*
 * Points the notification tap at the host app's own launch activity, and returns null when the
 * package manager finds none for this package.
 */
package kz.albevo.devoptions.notification

import android.content.Context
import android.content.Intent

class LaunchIntentRouter : DevSettingsRouter {

    override fun createIntent(context: Context): Intent? =
        with(context) {
            packageManager.getLaunchIntentForPackage(packageName)
        }
}
