/*
 * Builds an explicit Intent that opens PasswordSettingsActivity from the given Context, with no
 * extras or flags.
 */
package kz.albevo.authentication.password.presentation

import android.content.Context
import android.content.Intent

internal class PasswordSettingsActivityRouter {
    fun createIntent(context: Context): Intent {
        return Intent(context, PasswordSettingsActivity::class.java)
    }
}
