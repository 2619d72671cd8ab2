package kz.dalbebex.valuation.domain.mappers

import kz.dalbebex.valuation.domain.models.ValuationJsEvent

/**
 * Maps JavaScript event records triggered via JavaScript interface into [ValuationJsEvent].
 */
interface ValuationJsEventMapper {
    /**
     * Converts one JSON string passed through the JavaScript interface into a typed event, or null
     * when it names no known event.
     */
    fun getValuationJsEvent(json: String): ValuationJsEvent?
}
