/*
 * On account removal, logs the user out, tells auth observers the user is gone, reopens settings
 * and then closes the current activity.
 */
package kz.dalbebex.account.remove.presentation

import android.app.Activity
import android.content.Intent

import kz.albevo.account.remove.presentation.AccountRemoveCallback
import kz.dalbebex.cabinet.CabinetAuthObservable
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.settings.presentation.SettingsRouter
import kz.dalbebex.utils.Event

class DalbebexAccountRemoveCallback(
    private val cabinetAuthObservable: CabinetAuthObservable,
    private val logoutController: LogoutController,
    private val settingsRouter: SettingsRouter
) : AccountRemoveCallback {

    override fun onLogout(
        activity: Activity,
        shouldOpenLogin: Boolean,
        snackBarTitleResId: Int
    ) {
        logoutController.logout()
        cabinetAuthObservable.authLiveData.value = Event(false)

        val intent = settingsRouter
            .createIntent(
                activity,
                shouldOpenLogin,
                snackBarTitleResId
            )
            .apply {
                // CLEAR_TOP drops the activities above an existing settings screen, and SINGLE_TOP
                // reuses that screen instead of creating a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        activity.startActivity(intent)
        // Finishing the caller keeps the back button from returning to it.
        activity.finish()
    }

}
