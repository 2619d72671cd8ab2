/*
 * Sends the Kaspi payment-method click event, with the installed flag, optional amount and service
 * name wrapped in a KaspiPaymentMethodAnalyticsModel. It uses no balance prefix and no screen
 * recorder.
 */
package kz.albevo.payments.domain.analytics

import kz.albevo.analytics.core.AnalyticsFacade

internal class DefaultPaymentMethodAnalyticsLogger(
    private val analyticsFacade: AnalyticsFacade,
) : PaymentMethodAnalyticsLogger {

    override fun sendKaspiPaymentMethodOpenEvent(
        isKaspiAppInstalled: Boolean,
        amount: Long?,
        serviceName: String?,
    ) {
        analyticsFacade.sendEvent(
            eventName = PAYMENT_METHOD_KASPI_CLICK_EVENT,
            KaspiPaymentMethodAnalyticsModel(isKaspiAppInstalled, amount, serviceName),
        )
    }
}
