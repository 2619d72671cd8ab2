/*
 * Router that gives no dev settings screen: createIntent returns null for every context.
 */
package kz.dalbebex.devsettings.ui

import android.content.Context
import android.content.Intent
import kz.albevo.devoptions.notification.DevSettingsRouter

class DefaultDevSettingsRouter : DevSettingsRouter {
    override fun createIntent(context: Context): Intent? {
        return null
    }
}
