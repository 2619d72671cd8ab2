/*
 * Turns a JSON message from a web page into a bonus info event. The string is first parsed into
 * BonusInfoJavaScriptEventMessage, then only its name is checked. Unparsable input and unknown
 * names both yield null.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.data.mappers

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.cabinet.billing.bonusinfo.data.models.BonusInfoJavaScriptEventMessage
import kz.dalbebex.cabinet.billing.bonusinfo.domain.mappers.BonusInfoJsEventMapper
import kz.dalbebex.cabinet.billing.bonusinfo.domain.models.BonusInfoJavaScriptEvent

/**
 * Value of the message's name field that selects OpenBalanceHistoryEvent.
 */
private const val OPEN_PAYMENT_HISTORY_EVENT = "OpenPaymentHistoryEvent"

internal class DefaultBonusInfoJsEventMapper(
        private val objectMapper: ObjectMapper
) : BonusInfoJsEventMapper {

    override fun getBonusInfoJsEvent(json: String): BonusInfoJavaScriptEvent? {
        // If readValueSafely gives null, the method returns null before any name matching.
        val bonusInfoJavaScriptEventMessage = objectMapper.readValueSafely(json, BonusInfoJavaScriptEventMessage::class.java) ?: return null
        return getBonusInfoJavaScriptEvent(bonusInfoJavaScriptEventMessage)
    }

    private fun getBonusInfoJavaScriptEvent(eventMessage: BonusInfoJavaScriptEventMessage): BonusInfoJavaScriptEvent? {
        // A null name becomes an empty string, which does not equal the constant, so the result is
        // null.
        val event = eventMessage.name.orEmpty()
        // The match is exact and case-sensitive, and the payload is ignored. For example,
        // "openPaymentHistoryEvent" returns null.
        return if (event == OPEN_PAYMENT_HISTORY_EVENT) BonusInfoJavaScriptEvent.OpenBalanceHistoryEvent else null
    }

}
