/*
 * When invoked, puts the current value of the activity view model's loginLiveData into the intent
 * as auth_phone; the value is read at call time and may be null.
 */
package kz.albevo.authentication.presentation

import android.content.Intent

internal class CredentialPhoneExtra(
    private val intent: Intent,
    private val activity: AuthActivity,
) : () -> Unit {

    override fun invoke() {
        putAuthPhone()
    }

    private fun putAuthPhone() {
        intent.putExtra("auth_phone", activity.authViewModel.loginLiveData.value)
    }
}
