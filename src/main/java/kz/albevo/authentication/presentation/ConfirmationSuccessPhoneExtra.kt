/*
 * Each time it is invoked, writes the phone given at construction into the intent under the
 * auth_phone key.
 */
package kz.albevo.authentication.presentation

import android.content.Intent

internal class ConfirmationSuccessPhoneExtra(
    private val intent: Intent,
    private val phone: String
) : () -> Unit {

    override fun invoke() {
        putPhone()
    }

    private fun putPhone() {
        intent.putExtra("auth_phone", phone)
    }
}
