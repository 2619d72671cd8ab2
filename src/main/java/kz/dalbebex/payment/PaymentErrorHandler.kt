/*
 * Turns a payment failure into feedback for the user and returns the text shown, or null when no
 * text is shown. A cancellation shows its exception message as a toast. IO errors and most server
 * errors open a message dialog. A server error with code 101 opens the payment bottom sheet in the
 * given edit mode instead. An authentication failure opens the authentication request dialog.
 */
package kz.dalbebex.payment

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.OperationCanceledException
import java.io.IOException
import kz.dalbebex.R
import kz.dalbebex.api.exception.ResponseException
import kz.dalbebex.payment.view.PaymentBottomSheetFragment
import kz.dalbebex.ui.dialog.AuthenticateRequestDialog
import kz.dalbebex.ui.dialog.MessageDialogFragment

/**
 * Passed as the position argument when the authentication dialog is shown.
 */
private const val DEFAULT_POSITION = -1
private const val DIALOG_MESSAGE = "dialog_message"
/**
 * A server error with this API code opens the payment sheet instead of an error dialog.
 */
private const val NOT_ENOUGH_MONEY_ERROR_CODE = 101

class PaymentErrorHandler(private val authenticateRequestDialog: AuthenticateRequestDialog) {
    fun showError(activity: AppCompatActivity, exception: Exception, isEditMode: Boolean): String? {
        return when (exception) {
            is OperationCanceledException -> {
                // This returns from showError directly; a null exception message shows no toast
                // and returns null.
                return exception.message?.also {
                    showToastMessage(activity, it)
                }
            }
            is IOException -> {
                // The dialog and the return value use the same resource, so the caller gets the
                // text even when showMessageDialog skips the dialog.
                val message = activity.resources.getString(R.string.fragment_payment_list_server_error)
                showMessageDialog(activity, R.string.fragment_payment_list_server_error)
                message
            }
            is ResponseException.ServerResponseException -> {
                // For example, apiErrorCode 500 shows the retry dialog and returns its text, while
                // 101 opens the sheet and returns null.
                if (exception.apiErrorCode != NOT_ENOUGH_MONEY_ERROR_CODE) {
                    val message = activity.resources.getString(R.string.fragment_payment_list_server_retry_error)
                    showMessageDialog(activity, R.string.fragment_payment_list_server_retry_error)
                    message
                } else {
                    val fragment = PaymentBottomSheetFragment.newInstance(isEditMode = isEditMode)
                    fragment.show(activity.supportFragmentManager, "payment_bottom_sheet")
                    null
                }
            }
            is ResponseException.AuthenticationException -> {
                // Returns null because this dialog gives the caller no message text.
                authenticateRequestDialog.showDialog(activity, DEFAULT_POSITION, true)
                null
            }
            else -> {
                // Any exception type not matched above, such as IllegalStateException, ends up
                // here.
                val message = activity.resources.getString(R.string.fragment_payment_list_request_error)
                showMessageDialog(activity, R.string.fragment_payment_list_request_error)
                message
            }
        }
    }

    private fun showMessageDialog(activity: AppCompatActivity, messageResId: Int) {
        // Showing a DialogFragment after the state has been saved would throw, so the dialog is
        // skipped without notice in that case.
        if (activity.supportFragmentManager.isStateSaved) return
        MessageDialogFragment.newInstance(activity.getString(messageResId))
                .show(activity.supportFragmentManager, DIALOG_MESSAGE)
    }

    /**
     * The toast uses LENGTH_LONG, and any Context works, so the activity is passed in directly.
     */
    private fun showToastMessage(context: Context, message: String) =
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}
