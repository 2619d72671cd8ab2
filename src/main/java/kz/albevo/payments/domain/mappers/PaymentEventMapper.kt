/*
 * Turns a JavaScript event message into a PaymentEvent, or null when none is produced.
 */
package kz.albevo.payments.domain.mappers

import kz.albevo.payments.data.models.PaymentJavaScriptEventMessage
import kz.albevo.payments.domain.models.PaymentEvent

interface PaymentEventMapper {

    fun getPaymentEvent(event: PaymentJavaScriptEventMessage): PaymentEvent?
}
