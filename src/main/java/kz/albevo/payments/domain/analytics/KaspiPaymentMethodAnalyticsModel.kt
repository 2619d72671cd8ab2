/*
 * Builds the parameter list for a payment-method analytics event: an installed-app flag always,
 * then amount and service only when they are non-null.
 */
package kz.albevo.payments.domain.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

private const val TRUE_STRING_VALUE = "1"
private const val FALSE_STRING_VALUE = "0"

private const val KASPI_INSTALLED_KEY = "kaspi_app_installed"
private const val AMOUNT_KEY = "amount"
private const val SERVICE_KEY = "service"

class KaspiPaymentMethodAnalyticsModel(
    private val isKaspiAppInstalled: Boolean,
    private val amount: Long?,
    private val service: String?
) : AnalyticsModel {
    /**
     * Получить параметры события.
     */
    override suspend fun getParameters(): List<EventParameter> {
        // Order is fixed as flag, amount, service, so a model with both values null yields exactly
        // one parameter.
        val parameters = mutableListOf<EventParameter>()

        // The boolean is sent as a string, so true becomes "1" and false becomes "0".
        val featureValue =
            if (isKaspiAppInstalled) TRUE_STRING_VALUE else FALSE_STRING_VALUE
        parameters.add(EventParameter(KASPI_INSTALLED_KEY, featureValue))

        if (amount != null) {
            // The amount is written as decimal digits, so 1500 is sent as "1500".
            val amountParameter = EventParameter(AMOUNT_KEY, amount.toString())
            parameters.add(amountParameter)
        }

        if (service != null) {
            val filialParameter = EventParameter(SERVICE_KEY, service)
            parameters.add(filialParameter)
        }

        return parameters
    }
}
