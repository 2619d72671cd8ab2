/*
 * Adapts AuthActivity.onAuthCredentialReceived to a function type, so each received credential,
 * possibly null, is forwarded unchanged to the activity.
 */
package kz.albevo.authentication.presentation

import kz.albevo.authentication.presentation.model.PresentationCredential

private class AuthCredentialReceivedReference(
    private val activity: AuthActivity
) : (PresentationCredential?) -> Unit {

    override fun invoke(credential: PresentationCredential?) {
        activity.onAuthCredentialReceived(credential)
    }
}
