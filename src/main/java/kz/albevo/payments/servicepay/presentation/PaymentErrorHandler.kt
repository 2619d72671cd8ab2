/*
 * Turns a payment exception into feedback for the user. A cancellation that carries a message
 * becomes a long toast. I/O failures, unrecognised server codes and other exceptions get a themed
 * message dialog. A not-enough-money code reopens the payment-methods sheet, and a black-list code
 * is passed to an optional listener. Authentication failures open the authenticate dialog.
 */
package kz.albevo.payments.servicepay.presentation

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.OperationCanceledException
import java.io.IOException
import kz.albevo.payments.R
import kz.albevo.payments.domain.errors.AuthenticationException
import kz.albevo.payments.domain.errors.ServerResponseException
import kz.albevo.payments.presentation.paymentmethods.PaymentMethodsBottomSheetFragmentRouter
import kz.albevo.payments.stategies.logout.LogoutStrategy

class PaymentErrorHandler(
    private val authenticateRequestDialog: AuthenticateRequestDialog,
    private val userInBlackListListener: UserInBlackListListener?
) {

    /***
     * @return the error message shown to the user, or null if no message was shown
     */
    fun showError(activity: AppCompatActivity, exception: Exception, logoutStrategy: LogoutStrategy): String? {
        when (exception) {
            is OperationCanceledException -> {
                val errorMessageText = exception.message
                // A cancellation with no message shows nothing and returns null.
                if (errorMessageText != null) {
                    showToastMessage(activity, errorMessageText)
                    return errorMessageText
                }
                return null
            }
            is IOException -> {
                // The returned text and the dialog use the same resource, so analytics receives
                // exactly what was displayed.
                val networkErrorMessage = activity.resources.getString(
                    R.string.payment_error_handler_list_server_error
                )
                showMessageDialog(activity, R.string.payment_error_handler_list_server_error)
                return networkErrorMessage
            }
            is ServerResponseException -> {
                // Server errors branch on apiErrorCode; any code other than the two constants goes
                // to the retry dialog.
                when (exception.apiErrorCode) {
                    NOT_ENOUGH_MONEY_ERROR_CODE -> {
                        // Reopens the payment-methods sheet so that another method can be picked.
                        // It returns null, so the caller reports no error.
                        val paymentMethodsFragment = PaymentMethodsBottomSheetFragmentRouter().createFragment(
                            activity.getString(R.string.payment_methods_label)
                        )
                        val fragmentManager = activity.supportFragmentManager
                        paymentMethodsFragment.show(fragmentManager, FRAGMENT_TAG)
                        return null
                    }
                    BLACK_LIST_ERROR_CODE -> {
                        // If no listener was given, this case shows nothing at all.
                        userInBlackListListener?.onUserInBlackListMessageError()
                        return null
                    }
                    else -> {
                        val serverErrorText = activity.resources.getString(
                            R.string.payment_error_handler_list_server_retry_error
                        )
                        showMessageDialog(
                            activity,
                            R.string.payment_error_handler_list_server_retry_error
                        )
                        return serverErrorText
                    }
                }

            }
            is AuthenticationException -> {
                // Returns null, so the caller sends no analytics event for authentication
                // failures.
                authenticateRequestDialog.showDialog(activity, DEFAULT_POSITION, logoutStrategy)
                return null
            }
            else -> {
                // Catches every exception type not matched above.
                val requestErrorText = activity.resources.getString(
                    R.string.payment_error_handler_request_error
                )
                showMessageDialog(activity, R.string.payment_error_handler_request_error)
                return requestErrorText
            }
        }
    }

    /**
     * Uses one neutral OK button with no listener, which only dismisses the dialog.
     */
    private fun showMessageDialog(context: Context, messageCode: Int) {
        AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setMessage(context.getString(messageCode))
                .setNeutralButton(R.string.ok, null)
                .create()
                .show()
    }

    private fun showToastMessage(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}
