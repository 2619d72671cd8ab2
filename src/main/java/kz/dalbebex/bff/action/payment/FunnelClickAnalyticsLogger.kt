/*
 * Enriches click analytics before handing them to the BFF analytics logger. It finds the entry for
 * the identifier, then fills its ddm map with screen names from the screen recorder and with the
 * service names and price. The ddm map is changed in place, so the added values travel inside the
 * same loggingData that is passed on.
 */
package kz.dalbebex.bff.action.payment

import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.payment.model.DalbebexService

class FunnelClickAnalyticsLogger(
    private val analyticsLogger: BffAnalyticsLogger,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>
) : FunnelClickBffAnalyticsLogger {

    override fun logAction(loggingData: Map<String, Any?>?, identifier: BffIdentifier, service: DalbebexService?) {
        loggingData ?: return

        // Nothing is logged unless the identifier has an entry and that entry is a map.
        val logActionData = loggingData[identifier.identifier] ?: return
        (logActionData as? Map<String, Any?>)?.let { data ->

            val currentScreenName = analyticsScreenRecorder.currentScreenName
            val previousScreenName = analyticsScreenRecorder.previousScreenName

            val ddmMap = data[ANALYTICS_CROSSPLATFORM_KEY] as? MutableMap<String, Any?>

            ddmMap?.run {
                // An event_screen that is already set is kept.
                if (currentScreenName.isNotBlank() && ddmMap[EVENT_SCREEN_KEY] == null) {
                    ddmMap[EVENT_SCREEN_KEY] = currentScreenName
                }

                // A previous screen starting with "cabinet" overrides any existing origin.
                // Otherwise the origin is filled only when it is absent and the previous screen is
                // not blank.
                if ((previousScreenName.isNotBlank() && ddmMap[EVENT_ORIGIN_KEY] == null)
                    || previousScreenName.startsWith("cabinet")
                ) {
                    ddmMap[EVENT_ORIGIN_KEY] = previousScreenName
                }

                if (!service?.services?.values.isNullOrEmpty()) {
                    // Service values are joined with ", " and their hyphens turned into
                    // underscores, so a-b and c become "a_b, c".
                    ddmMap[SERVICES_KEY] = service?.services?.values?.joinToString().orEmpty().replace('-', '_')
                }

                // A zero price is not written.
                if (service != null && service.price != 0) {
                    ddmMap[PRICE_KEY] = service.price
                }
            }

            // The whole loggingData is passed on, not just this entry. It is logged even when
            // there is no ddm map.
            analyticsLogger.logAction(loggingData, identifier)
        }
    }
}

private const val ANALYTICS_CROSSPLATFORM_KEY = "ddm"

private const val EVENT_ORIGIN_KEY = "event_origin"

private const val EVENT_SCREEN_KEY = "event_screen"

private const val PRICE_KEY = "price"

private const val SERVICES_KEY = "services"
