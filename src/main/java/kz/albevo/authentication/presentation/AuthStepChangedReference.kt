/*
 * Wraps the activity as a function that passes each auth step, including null, to its
 * onAuthStepChanged.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.presentation.model.AuthStep

private class AuthStepChangedReference(
    private val activity: AuthActivity
) : (AuthStep?) -> Unit {

    override fun invoke(step: AuthStep?) {
        activity.onAuthStepChanged(step)
    }
}
