/*
 * Receives each JavaScript event after the bridge decodes it from JSON.
 */
package kz.dalbebex.complex.details.presentation.callback

import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent

interface ComplexDetailsJsEventListener {

    fun onEventReceived(jsEvent: ComplexDetailsJsEvent)
}
