/*
 * Builds the parameter list for an analytics event about a failed payment. It uses constructor
 * values plus the current and previous screen names from the screen recorder. getParameters reads
 * both names once. It always adds advert id, operation name and error message. It adds price and
 * source only when they are non-null, and each screen entry only when that name is non-blank.
 */
package kz.albevo.payments.servicepay.domain.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

private const val EVENT_ORIGIN_KEY = "event_origin"
private const val EVENT_SCREEN_KEY = "event_screen"
private const val ADVERT_ID = "advert_id"
private const val OPERATION_NAME_KEY = "operation_name"
private const val ERROR_MESSAGE_KEY = "error"
private const val SERVICE_PRICE_KEY = "price"
private const val PAYMENT_SOURCE_KEY = "source"

class PaymentErrorAnalyticsModel(
    private val advertId: String,
    private val serviceName: String,
    private val servicePrice: String?,
    private val paymentSource: String?,
    private val errorMessage: String,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : AnalyticsModel {

    /**
     * With a null price, a non-null source, a non-blank current screen and a blank previous
     * screen, the list holds five entries in this order: advert_id, operation_name, error, source
     * and event_screen.
     */
    override suspend fun getParameters(): List<EventParameter> {
        val currentScreenName = analyticsScreenRecorder.currentScreenName
        val previousScreenName = analyticsScreenRecorder.previousScreenName
        return mutableListOf<EventParameter>().apply {
            add(EventParameter(ADVERT_ID, advertId))
            add(EventParameter(OPERATION_NAME_KEY, serviceName))
            add(EventParameter(ERROR_MESSAGE_KEY, errorMessage))
            servicePrice?.let { add(EventParameter(SERVICE_PRICE_KEY, it)) }
            paymentSource?.let { add(EventParameter(PAYMENT_SOURCE_KEY, it)) }
            if (currentScreenName.isNotBlank()) {
                add(EventParameter(EVENT_SCREEN_KEY, currentScreenName))
            }
            if (previousScreenName.isNotBlank()) {
                add(EventParameter(EVENT_ORIGIN_KEY, previousScreenName))
            }

        }
    }
}
