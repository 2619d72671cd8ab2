/*
 * Asks the user to sign in again through a non-cancelable error alert built by Helper. Pressing
 * the enter button first logs out through LogoutController, then starts the authentication screen
 * for a result under the caller's request code. Logging out comes first, so the old session is
 * gone before the sign-in screen opens. The no button has no listener.
 */
package kz.dalbebex.ui.dialog

import android.app.Activity

import androidx.core.app.ActivityCompat

import kz.albevo.authentication.presentation.AuthRouter
import kz.dalbebex.R
import kz.dalbebex.cabinet.LogoutController
import kz.dalbebex.includes.Helper

class AuthenticateRequestDialog(private val logoutController: LogoutController) {

    fun showDialog(activity: Activity, requestCode: Int, finishActivity: Boolean = DEFAULT_VALUE) {
        Helper.createAlertDialog(activity, R.string.error, R.string.error_authorize_again,
                R.string.menu_enter, { _, _ ->
            logout()
            startAuthActivity(activity, requestCode, finishActivity)
        }, R.string.no, NO_LISTENER, false, false).show()
    }

    private fun logout() {
        logoutController.logout()
    }

    private fun startAuthActivity(activity: Activity, requestCode: Int, finishActivity: Boolean) {
        val intent = AuthRouter().createIntent(activity)
        ActivityCompat.startActivityForResult(activity, intent, requestCode, NO_OPTIONS)
        // Once the activity finishes here, no result from the sign-in screen can reach it.
        if (finishActivity) {
            activity.finish()
        }
    }

}
