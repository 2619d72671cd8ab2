/*
 * Optional push notification fields, all null by default, passed between intents and analytics
 * events.
 */
package kz.dalbebex.push.analytics.domain

const val PUSH_ANALYTICS_TEXT_FORMAT = "%s %s"

data class PushAnalyticsData(
    val deepLink: String? = null,
    val text: String? = null,
    val type: String? = null,
    val kind: String? = null,
    val utmMedium: String? = null,
    val utmCampaign: String? = null,
    val utmSource: String? = null
)
