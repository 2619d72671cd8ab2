/*
 * Reports push notifications to a general analytics facade as named events. The two public methods
 * differ only in the event name they pass to one shared helper. That helper turns the data into
 * key-value parameters and sends them in a single call.
 */
package kz.dalbebex.push.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.dalbebex.push.analytics.domain.PushAnalyticsData
import kz.dalbebex.push.analytics.domain.PushAnalyticsFacade

/**
 * The last three keys share their strings with the UTM keys that the intent parser reads.
 */
private const val PUSH_RECEIVED_KEY = "push_received"
private const val PUSH_READ_KEY = "push_read"
private const val LINK_KEY = "link"
private const val TEXT_KEY = "text"
private const val TYPE_KEY = "type"
private const val KIND_KEY = "kind"
private const val UTM_MEDIUM = "utm_medium"
private const val UTM_CAMPAIGN = "utm_campaign"
private const val UTM_SOURCE = "utm_source"

class DefaultPushAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade
) : PushAnalyticsFacade {

    override fun sendPushReceived(pushAnalyticsData: PushAnalyticsData) {
        sendEvent(PUSH_RECEIVED_KEY, pushAnalyticsData)
    }

    override fun sendPushRead(pushAnalyticsData: PushAnalyticsData) {
        sendEvent(PUSH_READ_KEY, pushAnalyticsData)
    }

    private fun sendEvent(eventName: String, pushAnalyticsData: PushAnalyticsData) {
        val eventParams = pushAnalyticsData.mapToEventParameters()

        analyticsFacade.sendEvent(
            eventName = eventName,
            parameters = eventParams
        )
    }

    /**
     * Adds one parameter for each non-null field, in a fixed order: link, text, type, kind, then
     * the three UTM fields. Data with only text and type set gives two parameters. Data with every
     * field null gives an empty list, and the event is still sent with no parameters.
     */
    private fun PushAnalyticsData.mapToEventParameters(): List<EventParameter> {
        val params = mutableListOf<EventParameter>()

        this.deepLink?.let { params.add(EventParameter(LINK_KEY, it)) }
        this.text?.let { params.add(EventParameter(TEXT_KEY, it)) }
        this.type?.let { params.add(EventParameter(TYPE_KEY, it)) }
        this.kind?.let { params.add(EventParameter(KIND_KEY, it)) }
        this.utmMedium?.let { params.add(EventParameter(UTM_MEDIUM, it)) }
        this.utmCampaign?.let { params.add(EventParameter(UTM_CAMPAIGN, it)) }
        this.utmSource?.let { params.add(EventParameter(UTM_SOURCE, it)) }

        return params
    }
}
