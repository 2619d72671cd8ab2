/*
 * Callbacks fired when the user signs in and when the user signs out.
 */
package kz.albevo.message.domain

interface MessageAuthorizationListener {

    fun onSignIn()

    fun onSignOut()

}
