/*
 * Registers a single authorization listener; the nullable parameter lets callers pass null.
 */
package kz.albevo.message.domain

interface MessageAuthorizationListenerSubscriber {

    fun setListener(listener: MessageAuthorizationListener?)
}
