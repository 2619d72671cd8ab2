/*
 * Builds an explicit Intent that opens ConfirmedPhonesActivity from the given Context.
 */
package kz.albevo.phone_confirmation.presentation

import android.content.Context
import android.content.Intent

class ConfirmedPhonesRouter {

    fun createIntent(context: Context): Intent {
        return Intent(context, ConfirmedPhonesActivity::class.java)
    }
}
