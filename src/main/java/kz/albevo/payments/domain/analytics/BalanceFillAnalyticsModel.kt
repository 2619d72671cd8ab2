/*
 * Builds the parameter list for one balance analytics event from optional fields and from the
 * screen recorder's current and previous screen names. Each value is added under a fixed key only
 * when it is present. As a result, an event carries only the fields that were set.
 */
package kz.albevo.payments.domain.analytics

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.analytics.core.domain.screenrecorder.AnalyticsScreen
import kz.albevo.analytics.core.domain.screenrecorder.ScreenRecorder

private const val ACTION_KEY = "action"
private const val ACTION_TYPE_KEY = "action_type"
private const val AMOUNT_KEY = "amount"
private const val ERROR_KEY = "error"
private const val ADVERT_ID_KEY = "advert_id"
private const val SOURCE = "source"
private const val EVENT_SCREEN_KEY = "event_screen"
private const val EVENT_ORIGIN_KEY = "event_origin"

internal class BalanceFillAnalyticsModel(
    private val action: String? = null,
    private val actionType: String? = null,
    private val amount: String? = null,
    private val error: String? = null,
    private val advertId: Long = -1,
    private val source: PaymentSource? = null,
    private val analyticsScreenRecorder: ScreenRecorder<AnalyticsScreen>? = null,
) : AnalyticsModel {

    override suspend fun getParameters(): List<EventParameter> {
        // Screen names are read on each call. They show the recorder's state when the parameters
        // are gathered, not when the model was built.
        val screen = analyticsScreenRecorder?.currentScreenName
        val origins = analyticsScreenRecorder?.previousScreenName
        return mutableListOf<EventParameter>().apply {
            action?.let { add(EventParameter(ACTION_KEY, it)) }
            actionType?.let { add(EventParameter(ACTION_TYPE_KEY, it)) }
            amount?.let { add(EventParameter(AMOUNT_KEY, it)) }
            error?.let { add(EventParameter(ERROR_KEY, it)) }
            // -1 is the "no advert" value and matches the constructor default. For example,
            // advertId 42 adds advert_id="42", while -1 adds nothing.
            if (advertId != -1L)
                add(EventParameter(ADVERT_ID_KEY, advertId.toString()))
            source?.let { add(EventParameter(SOURCE, source.value)) }

            // Blank screen names are skipped, just like null ones.
            if (!screen.isNullOrBlank()) {
                add(EventParameter(EVENT_SCREEN_KEY, screen))
            }
            if (!origins.isNullOrBlank()) {
                add(EventParameter(EVENT_ORIGIN_KEY, origins))
            }
        }
    }
}
