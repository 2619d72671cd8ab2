/*
 * Declares turning advert analytics data into a string form that may be null.
 */
package kz.dalbebex.message.analytics.domain

import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData

interface AdvertDetailsAnalyticsDataSerializer {
    fun serialize(advertDetailsAnalyticsData: AdvertDetailsAnalyticsData): String?
}
