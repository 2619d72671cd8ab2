/*
 * Holds one mutable PaymentSource value for analytics code to read and overwrite.
 */
package kz.albevo.payments.domain.repositories

import kz.albevo.payments.domain.analytics.PaymentSource

interface PaymentAnalyticsDataRepository {

    var paymentSource: PaymentSource
}
