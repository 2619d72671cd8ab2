/*
 * Declares how a JSON string from the page becomes a typed event, or null.
 */
package kz.dalbebex.cabinet.billing.bonusinfo.domain.mappers

import kz.dalbebex.cabinet.billing.bonusinfo.domain.models.BonusInfoJavaScriptEvent

interface BonusInfoJsEventMapper {
    fun getBonusInfoJsEvent(json: String): BonusInfoJavaScriptEvent?
}
