/*
 * Contract for payment analytics that adds the payment method name, and optionally a service, to
 * an action's logging data.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.payment.model.DalbebexService

interface PaymentBffAnalyticsLogger {

    fun logAction(
        loggingData: Map<String, Any>,
        identifier: BffIdentifier,
        paymentMethodName: String,
        service: DalbebexService? = null
    )
}
