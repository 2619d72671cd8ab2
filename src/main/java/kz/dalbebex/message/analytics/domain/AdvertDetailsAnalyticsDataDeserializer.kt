/*
 * Declares turning a nullable serialized string back into advert analytics data, itself nullable.
 */
package kz.dalbebex.message.analytics.domain

import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData

interface AdvertDetailsAnalyticsDataDeserializer {
    fun deserializer(advertAnalyticsModelSerialized: String?): AdvertDetailsAnalyticsData?
}
