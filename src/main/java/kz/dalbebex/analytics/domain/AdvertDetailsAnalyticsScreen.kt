/*
 * Advert details screen, passing the advert id as tag and the event source as source.
 */
package kz.dalbebex.analytics.domain

class AdvertDetailsAnalyticsScreen(
    advertId: String?,
    eventSource: String?
) : DalbebexAnalyticsScreen(ADVERT_SCREEN_NAME, advertId, eventSource)
