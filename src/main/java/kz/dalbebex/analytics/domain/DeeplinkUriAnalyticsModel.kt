/*
 * Turns a deep link URI into event parameters: the link itself, any UTM query values present, and
 * a flag for whether the link came from a push.
 */
package kz.dalbebex.analytics.domain

import java.net.URI

import kz.albevo.analytics.core.domain.model.AnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.sdk.util.extension.getQueryParameter

private const val LINK_FORMAT = "%s/%s"
private const val PUSH_DEEPLINK_FLAG_VALUE = "1"
private const val NOT_PUSH_DEEPLINK_FLAG_VALUE = "0"

class DeeplinkUriAnalyticsModel(
    private val deepLinkUri: URI
) : AnalyticsModel {

    /**
     * The order is fixed: link first, then utm_campaign, utm_source, utm_medium and utm_content
     * when present, and after_push always last.
     */
    override suspend fun getParameters(): List<EventParameter> =
        mutableListOf<EventParameter>().apply {
            add(EventParameter("link", getLink()))

            deepLinkUri.getQueryParameter("utm_campaign")
                ?.let { utmCampaign -> add(EventParameter("utm_campaign", utmCampaign)) }

            deepLinkUri.getQueryParameter("utm_source")
                ?.let { utmSource -> add(EventParameter("utm_source", utmSource)) }

            deepLinkUri.getQueryParameter("utm_medium")
                ?.let { utmMedium -> add(EventParameter("utm_medium", utmMedium)) }

            deepLinkUri.getQueryParameter("utm_content")
                ?.let { utmContent -> add(EventParameter("utm_content", utmContent)) }

            add(EventParameter("after_push", getPushDeepLinkFlagValue()))
        }

    /**
     * Joins host and path with a slash; the query string and fragment are left out.
     */
    private fun getLink() = LINK_FORMAT.format(deepLinkUri.host, deepLinkUri.path)

    private fun getPushDeepLinkFlagValue() =
        if (hasPushQueryParameter()) PUSH_DEEPLINK_FLAG_VALUE else NOT_PUSH_DEEPLINK_FLAG_VALUE

    /**
     * True only when after_push is exactly 1; an absent or different value reports 0.
     */
    private fun hasPushQueryParameter(): Boolean {
        return deepLinkUri.getQueryParameter("after_push") == PUSH_DEEPLINK_FLAG_VALUE
    }
}
