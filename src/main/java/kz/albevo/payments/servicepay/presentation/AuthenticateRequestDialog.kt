/*
 * Shows a modal error dialog asking the user to sign in again. Its only button logs out through
 * the given strategy and then starts the authentication screen for a result under the caller's
 * request code.
 */
package kz.albevo.payments.servicepay.presentation

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import kz.albevo.authentication.presentation.AuthRouter
import kz.albevo.payments.R
import kz.albevo.payments.stategies.logout.LogoutStrategy

/**
 * Passed as the options bundle, so the activity starts without extra launch options.
 */
private val NO_OPTIONS = null

class AuthenticateRequestDialog {

    fun showDialog(activity: Activity, requestCode: Int, logoutStrategy: LogoutStrategy) {
        createAlertDialog(activity, R.string.error, R.string.error_authorize_again, R.string.enter, { _, _ ->
            logoutStrategy.logout()
            // Logout is called first, and only then is the authentication screen started.
            startAuthActivity(activity, requestCode)
        }).show()
    }

    private fun startAuthActivity(activity: Activity, requestCode: Int) {
        ActivityCompat.startActivityForResult(activity, AuthRouter().createIntent(activity), requestCode, NO_OPTIONS)
    }

    private fun createAlertDialog(context: Context, @StringRes title: Int, @StringRes message: Int, @StringRes positiveButtonText: Int,
                                  positiveButtonListener: DialogInterface.OnClickListener): AlertDialog {
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it; the
        // positive button is the only way out.
        return AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, positiveButtonListener)
                .setCancelable(false)
                .create()
    }
}
