/*
 * Relays sign-in and sign-out events to at most one registered listener; with none set, events are
 * dropped, and setListener replaces it or, given null, clears it.
 */
package kz.albevo.message.data

import kz.albevo.message.domain.MessageAuthorizationListener
import kz.albevo.message.domain.MessageAuthorizationListenerSubscriber

internal class DefaultMessageAuthorizationListener :
    MessageAuthorizationListener, MessageAuthorizationListenerSubscriber {

    private var listener: MessageAuthorizationListener? = null

    override fun onSignIn() {
        listener?.onSignIn()
    }

    override fun onSignOut() {
        listener?.onSignOut()
    }

    override fun setListener(listener: MessageAuthorizationListener?) {
        this.listener = listener
    }
}
