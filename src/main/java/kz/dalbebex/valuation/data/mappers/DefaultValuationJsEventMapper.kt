/*
 * Turns a JSON message from the valuation web page into a ValuationJsEvent, choosing the event by
 * the message name and filling it from the optional payload. When readValueSafely gives null, or
 * the name matches no known event, the result is null. Missing payload fields fall back to
 * defaults instead of dropping the event.
 */
package kz.dalbebex.valuation.data.mappers

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.utils.toSafeInt
import kz.dalbebex.valuation.data.models.ValuationJsEventMessage
import kz.dalbebex.valuation.domain.mappers.ValuationJsEventMapper
import kz.dalbebex.valuation.domain.models.ValuationJsEvent

private const val POST_ADVERT_EVENT = "PostAdvert"
private const val OPEN_ADVERT_DETAILS_EVENT = "OpenAdvertDetails"
private const val OPEN_VALUATION_FORM_EVENT = "OpenValuationForm"
private const val CLICK_BACK_EVENT = "ClickBackToNative"
private const val SHARE_VALUATION_REPORT_EVENT = "ShareValuationReport"

/**
 * Advert ID used when an OpenAdvertDetails message carries no advertId.
 */
private const val NO_ADVERT_ID = -1L

class DefaultValuationJsEventMapper(private val objectMapper: ObjectMapper) : ValuationJsEventMapper {

    override fun getValuationJsEvent(json: String): ValuationJsEvent? {
        val message = objectMapper.readValueSafely(json, ValuationJsEventMessage::class.java) ?: return null
        return when (message.name) {
            // A missing price stays null, while missing params become an empty map.
            POST_ADVERT_EVENT -> ValuationJsEvent.OpenPostAdvertEvent(
                categoryId = message.payload?.categoryId.toSafeInt(),
                params = message.payload?.params ?: emptyMap(),
                evaluatedPrice = message.payload?.valuationResult?.evaluatedPrice
            )
            OPEN_ADVERT_DETAILS_EVENT -> ValuationJsEvent.OpenAdvertDetailsEvent(
                advertId = message.payload?.advertId ?: NO_ADVERT_ID
            )
            CLICK_BACK_EVENT -> ValuationJsEvent.GoBackEvent
            OPEN_VALUATION_FORM_EVENT -> ValuationJsEvent.OpenValuationFormEvent
            // A missing url becomes an empty string rather than dropping the event.
            SHARE_VALUATION_REPORT_EVENT -> ValuationJsEvent.ShareValuationReportEvent(
                reportUrl = message.payload?.reportUrl.orEmpty()
            )
            else -> null
        }
    }
}
