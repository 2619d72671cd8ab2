/*
 * Receives parsed page JavaScript events, which the JS callback delivers on its UI coroutine
 * context.
 */
package kz.dalbebex.read.presentation.listener

import kz.dalbebex.read.domain.models.ReadJsEvent

interface ReadJsEventListener {

    fun onEventReceived(jsEvent: ReadJsEvent)

}
