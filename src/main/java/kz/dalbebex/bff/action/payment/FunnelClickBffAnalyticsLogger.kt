/*
 * Contract for logging a funnel click from BFF logging data under an identifier, optionally adding
 * a paid service.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.payment.model.DalbebexService

interface FunnelClickBffAnalyticsLogger {

    fun logAction(
        loggingData: Map<String, Any?>?,
        identifier: BffIdentifier,
        service: DalbebexService?
    )
}
