/*
 * Turns a complex-page-opened JS event into the parameter list an analytics event carries. The six
 * keys come from the sibling constants file, and each value is read straight from the event.
 */
package kz.dalbebex.complex.details.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.complex.domain.model.ComplexDetailsJsEvent

/**
 * The event is held unchanged; its values are read only when getParameters runs.
 */
internal class ComplexPageOpenedAnalyticsModel(
    private val complexPageOpenedJsEvent: ComplexDetailsJsEvent.ComplexPageOpened
) : AnalyticsModel {

    /**
     * Does no suspending work itself; the signature comes from AnalyticsModel.
     */
    override suspend fun getParameters(): List<EventParameter> {
        // The order is fixed, and priceTo and priceType from the event are not included.
        return listOf(
            EventParameter(COMPLEX_ID, complexPageOpenedJsEvent.complexId),
            EventParameter(COMPLEX_PRICE_SQUARE_FROM, complexPageOpenedJsEvent.pricePerSquareFrom),
            EventParameter(COMPLEX_PRICE_FROM, complexPageOpenedJsEvent.priceFrom),
            EventParameter(COMPLEX_REGION, complexPageOpenedJsEvent.complexRegion),
            EventParameter(COMPLEX_URL_ALIAS, complexPageOpenedJsEvent.complexUrlAlias),
            EventParameter(COMPLEX_COUNTRY, complexPageOpenedJsEvent.complexCountry)
        )
    }
}
