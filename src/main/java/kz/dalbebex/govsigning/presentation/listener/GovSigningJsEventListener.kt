/*
 * Receives JS events after the bridge has mapped them from JSON.
 */
package kz.dalbebex.govsigning.presentation.listener

import kz.dalbebex.govsigning.domain.model.GovSigningJsEvent

internal interface GovSigningJsEventListener {

    fun onEventReceived(jsEvent: GovSigningJsEvent)
}
