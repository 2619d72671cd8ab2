/*
 * Broadcasts login (carrying the User) and logout (carrying null) to observers; setChanged is
 * required, or notifyObservers does nothing.
 */
package kz.albevo.authentication.data

import java.util.Observable

import kz.albevo.authentication.domain.model.User

internal class AuthorizationObservable: Observable() {

    fun onLoggedIn(user: User) {
        setChanged()
        notifyObservers(user)
    }

    fun onLoggedOut() {
        setChanged()
        notifyObservers()
    }
}
