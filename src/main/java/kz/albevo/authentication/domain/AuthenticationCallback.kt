/*
 * Hooks that let the host app react to login and logout.
 */
package kz.albevo.authentication.domain

import kz.albevo.authentication.domain.model.User

interface AuthenticationCallback {

    fun onLoggedOut()

    fun onLoggedIn(user: User?)
}
