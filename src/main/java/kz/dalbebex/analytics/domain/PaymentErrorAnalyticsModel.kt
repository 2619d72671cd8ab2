/*
 * Builds the parameter list for a payment error event. The service name and error message are
 * always sent. Price and source are sent only when non-null. The current and previous screen names
 * from the recorder are sent only when not blank.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

class PaymentErrorAnalyticsModel(
    private val serviceName: String,
    private val servicePrice: String?,
    private val paymentSource: String?,
    private val errorMessage: String,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : AnalyticsModel {
    override suspend fun getParameters(): List<EventParameter> {
        val currentScreenName = analyticsScreenRecorder.currentScreenName
        val previousScreenName = analyticsScreenRecorder.previousScreenName

        return mutableListOf<EventParameter>()
            .apply {
                // These two always come first because their constructor parameters are
                // non-nullable.
                add(EventParameter(OPERATION_NAME_KEY, serviceName))
                add(EventParameter(ERROR_MESSAGE_KEY, errorMessage))
                servicePrice?.let { add(EventParameter(SERVICE_PRICE_KEY, it)) }
                paymentSource?.let { add(EventParameter(PAYMENT_SOURCE_KEY, it)) }
                if (currentScreenName.isNotBlank())
                    add(EventParameter(EVENT_SCREEN_KEY, currentScreenName))
                if (previousScreenName.isNotBlank())
                    add(EventParameter(EVENT_ORIGIN_KEY, previousScreenName))
            }
    }
}

/**
 * The key constants are private to this file. Their strings match the same-named keys in
 * PaymentAnalyticsModel, so a renamed key must be changed in both places.
 */
private const val EVENT_ORIGIN_KEY = "event_origin"

private const val EVENT_SCREEN_KEY = "event_screen"

private const val SERVICE_PRICE_KEY = "price"

private const val PAYMENT_SOURCE_KEY = "source"

private const val ERROR_MESSAGE_KEY = "error"

private const val OPERATION_NAME_KEY = "operation_name"
