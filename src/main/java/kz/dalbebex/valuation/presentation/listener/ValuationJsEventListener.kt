/*
 * Receives each valuation event that the JavaScript bridge maps successfully.
 */
package kz.dalbebex.valuation.presentation.listener

import kz.dalbebex.valuation.domain.models.ValuationJsEvent

interface ValuationJsEventListener {
    fun onEventReceived(jsEvent: ValuationJsEvent)
}
