/*
 * Keeps the payment source for analytics as a mutable in-memory value.
 */
package kz.albevo.payments.data.repositories

import kz.albevo.payments.domain.analytics.PaymentSource
import kz.albevo.payments.domain.repositories.PaymentAnalyticsDataRepository

internal class DefaultPaymentAnalyticsDataRepository : PaymentAnalyticsDataRepository {
    
    /**
     * Starts at DEFAULT until a caller assigns another source.
     */
    override var paymentSource: PaymentSource = PaymentSource.DEFAULT
}
