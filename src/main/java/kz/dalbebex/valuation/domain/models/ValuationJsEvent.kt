package kz.dalbebex.valuation.domain.models

/**
 * Describes all possible JavaScript events that may be triggered by the JavaScript interface.
 */
sealed class ValuationJsEvent {

    /**
     * Used to return a user back on their previous screen.
     */
    object GoBackEvent : ValuationJsEvent()

    /**
     * Event to open the form for submitting valuation details.
     */
    object OpenValuationFormEvent : ValuationJsEvent()

    /**
     * Use for opening share dialog with [reportUrl] content.
     *
     * @property reportUrl the report url to share.
     */
    data class ShareValuationReportEvent(
        val reportUrl: String
    ) : ValuationJsEvent()

    /**
     * Use for opening advert details screen referred by [advertId].
     *
     * @property advertId the id of the advert.
     */
    data class OpenAdvertDetailsEvent(
        val advertId: Long
    ) : ValuationJsEvent()

    /**
     * Use for opening advert posting screen with [params] referred by [categoryId].
     *
     * @property categoryId the id of the advert category.
     * @property params the advert posting form params.
     * @property evaluatedPrice the evaluated price, if any.
     */
    data class OpenPostAdvertEvent(
        val categoryId: Int,
        val params: Map<String, Any>,
        val evaluatedPrice: String?,
    ) : ValuationJsEvent()
}
