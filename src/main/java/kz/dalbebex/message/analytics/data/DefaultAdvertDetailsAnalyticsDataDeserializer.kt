/*
 * Turns a JSON string back into the domain AdvertDetailsAnalyticsData by reading it as
 * AdvertDetailsAnalyticsDataResponse and copying the eight fields across unchanged. It reverses
 * DefaultAdvertDetailsAnalyticsDataSerializer, which writes the same response shape.
 */
package kz.dalbebex.message.analytics.data

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.dalbebex.message.analytics.domain.AdvertDetailsAnalyticsDataDeserializer
import kz.dalbebex.message.analytics.domain.model.AdvertDetailsAnalyticsData

class DefaultAdvertDetailsAnalyticsDataDeserializer(private val objectMapper: ObjectMapper) :
    AdvertDetailsAnalyticsDataDeserializer {

    override fun deserializer(advertAnalyticsModelSerialized: String?): AdvertDetailsAnalyticsData? {
        // A null input returns null without calling the mapper.
        if (advertAnalyticsModelSerialized == null) {
            return null
        }

        // The result is nullable, and a null here becomes the method's result instead of a partly
        // filled model.
        val analyticsDataResponse = objectMapper.readValueSafely(
            advertAnalyticsModelSerialized,
            AdvertDetailsAnalyticsDataResponse::class.java,
        )

        return if (analyticsDataResponse == null) {
            null
        } else {
            AdvertDetailsAnalyticsData(
                advertId = analyticsDataResponse.advertId,
                advertOwnerId = analyticsDataResponse.advertOwnerId,
                advertView = analyticsDataResponse.advertView,
                advertPhotoCount = analyticsDataResponse.advertPhotoCount,
                advertLabel = analyticsDataResponse.advertLabel,
                advertSellerType = analyticsDataResponse.advertSellerType,
                advertUpdateDate = analyticsDataResponse.advertUpdateDate,
                advertCategoryId = analyticsDataResponse.advertCategoryId,
            )
        }
    }
}
