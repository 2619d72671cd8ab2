/*
 * Supplies the intent that tapping the notification opens, or null when there is nothing to open.
 */
package kz.albevo.devoptions.notification

import android.content.Context
import android.content.Intent

interface DevSettingsRouter {
    fun createIntent(context: Context): Intent?
}
