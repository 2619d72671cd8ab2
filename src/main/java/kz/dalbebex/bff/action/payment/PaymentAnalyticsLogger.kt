/*
 * Adds payment details to the cross-platform analytics map stored under the action's identifier,
 * then passes the whole logging data on to the BFF analytics logger. The nested map is changed in
 * place, so the forwarded data carries the new keys. If the identifier's entry is missing or is
 * not a map, nothing is logged.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.payment.model.DalbebexService

private const val EVENT_SCREEN_KEY = "event_screen"
private const val EVENT_ORIGIN_KEY = "event_origin"
private const val ANALYTICS_CROSSPLATFORM_KEY = "ddm"
private const val PAYMENT_SOURCE_KEY = "source"
private const val SERVICES_KEY = "services"
private const val PRICE_KEY = "price"

class PaymentAnalyticsLogger(
    private val analyticsLogger: BffAnalyticsLogger,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : PaymentBffAnalyticsLogger {

    override fun logAction(
        loggingData: Map<String, Any>,
        identifier: BffIdentifier,
        paymentMethodName: String,
        service: DalbebexService?
    ) {
        loggingData[identifier.identifier]?.let {
            if (it is Map<*, *>) {
                // The cast only succeeds on a mutable map. When the "ddm" entry is absent, the
                // enrichment is skipped but the event is still logged unchanged.
                val analyticsData = it[ANALYTICS_CROSSPLATFORM_KEY] as? MutableMap<String, Any?>
                val currentScreen = analyticsScreenRecorder.currentScreenName
                val previousScreen = analyticsScreenRecorder.previousScreenName

                analyticsData?.apply {
                    set(PAYMENT_SOURCE_KEY, paymentMethodName)
                    // A screen value the caller already set is kept, so the recorder only fills a
                    // gap.
                    if (currentScreen.isNotBlank() && get(EVENT_SCREEN_KEY) == null) {
                        set(EVENT_SCREEN_KEY, currentScreen)
                    }
                    // A previous screen starting with "cabinet" overwrites any existing origin.
                    // Other previous screens only fill an empty origin. A blank name never matches
                    // the prefix.
                    if ((previousScreen.isNotBlank() &&
                            get(EVENT_ORIGIN_KEY) == null) ||
                        previousScreen.startsWith("cabinet")
                    ) {
                        set(EVENT_ORIGIN_KEY, previousScreen)
                    }
                    // Service values are joined with the default ", " separator. An empty
                    // collection leaves the key unset.
                    service?.services?.values?.takeIf { servicesList ->
                        servicesList.isNotEmpty()
                    }?.joinToString()
                        ?.let { servicesString -> set(SERVICES_KEY, servicesString) }

                    // A price of 0 is treated as absent and is not logged.
                    service?.price?.takeIf { price ->
                        price != 0
                    }?.let { price -> set(PRICE_KEY, price) }
                }

                analyticsLogger.logAction(loggingData, identifier)
            }
        }
    }
}
