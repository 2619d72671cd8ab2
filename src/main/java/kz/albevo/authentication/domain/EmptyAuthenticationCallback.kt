/*
 * No-op callback, used by SmsConfirmationViewModule when no callback is supplied.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.User

internal object EmptyAuthenticationCallback : AuthenticationCallback {

    override fun onLoggedIn(user: User?) = Unit

    override fun onLoggedOut() = Unit
}
