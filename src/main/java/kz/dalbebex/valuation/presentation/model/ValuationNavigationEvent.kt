/*
 * Closed set of navigation targets for the valuation screen; each case carries only the category,
 * advert ID or report URL it needs, and the form case carries nothing.
 */
package kz.dalbebex.valuation.presentation.model

sealed class ValuationNavigationEvent {
    object OpenValuationForm : ValuationNavigationEvent()
    data class OpenPostAdvertEvent(val categoryId: Int) : ValuationNavigationEvent()
    data class ShareReport(val reportUrl: String) : ValuationNavigationEvent()
    data class OpenAdvertDetails(val advertId: Long) : ValuationNavigationEvent()
}
