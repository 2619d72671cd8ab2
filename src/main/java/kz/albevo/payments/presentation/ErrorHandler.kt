/*
 * Shows an exception's localized message as a short Toast in the given context.
 */
package kz.albevo.payments.presentation

import android.content.Context
import android.widget.Toast

object ErrorHandler {

    fun showToastResponseExceptionMessage(context: Context, error: Exception) {
        Toast.makeText(context, error.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}
