/*
 * Adds and removes java.util.Observer instances notified of message send updates.
 */
package kz.albevo.message.domain

import java.util.Observer

interface MessageSendObservable {

    fun addObserver(messageUpdateObserver: Observer)
    fun removeObserver(messageUpdateObserver: Observer)

}
